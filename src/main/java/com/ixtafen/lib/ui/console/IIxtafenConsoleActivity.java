/*
 * Builds a diagnostic console screen that stays open only when it is launched with a data URI
 * whose token query parameter passes an MD5 comparison. onCreate binds the layout fields,
 * registers two built-in plugins and checks the token. It then fills each section in turn: app
 * identity, service rows from IxtafenConsole, a set of state tags computed from FeatureFlags,
 * region and plugin config, log switches, the top check-list entries, plugin cards and extra
 * switches. Each state tag and service row gets a StateTipClickListener, so tapping it copies that
 * view's message into the shared tipView. The layout fields must be bound before any show, update
 * or add method runs, because those methods append to them or write to tipView.
 */
package com.ixtafen.lib.ui.console;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.console.info.SwitchInfo;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;
import com.ixtafen.lib.ui.console.layout.PluginLayout;
import com.ixtafen.lib.ui.console.layout.StateItemLayout;
import com.ixtafen.lib.ui.console.layout.StateTagLayout;
import com.ixtafen.lib.ui.console.layout.SwitchLayout;
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;
import com.ixtafen.lib.ui.console.plugins.CheckListActivity;
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.vdurmont.semver4j.Semver;

import reflect.ReflectUtils;

import region.RegionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import feature.FeatureFlags;

import app.console.ConsoleDialog;
import app.console.Md5Util;

import messages.MessageHolder;

public class IIxtafenConsoleActivity extends AppCompatActivity {
  /**
   * Read once when the activity object is created, before onCreate runs. The channel, region and
   * plugin checks below read through this instance, and the log switches write through it.
   */
  public final SdkLocalConfig config = RegionHelper.getConfig();
  /**
   * Shared output for every StateTipClickListener. It is bound in onCreate before any tag or row
   * can be tapped.
   */
  public TextView tipView;
  /**
   * serviceLayout, switchLayout and checkListLayout receive rows created at runtime by
   * addCustomService, addSwitch and showCheckList, so they have to be looked up first.
   */
  public LinearLayoutCompat serviceLayout;
  public LinearLayoutCompat switchLayout;
  public LinearLayoutCompat checkListLayout;

  /**
   * Resolves the label through its resource id in ApplicationInfo. When the label is a literal
   * string the id is 0, so getString throws, the catch logs it and the method returns null, which
   * String.format later prints as "null".
   */
  public static synchronized String getAppName(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      int labelRes = packageInfo.applicationInfo.labelRes;
      return context.getResources().getString(labelRes);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Scans public fields, which getFields includes from superclasses too, for a final one with the
   * given name. It reads the value with a null receiver, which suits static constants such as a
   * BuildConfig VERSION_NAME. A missing class, a name with no final match, or an access failure
   * all end with null.
   */
  @Nullable
  public static Object getFinalFieldValue(String fieldName, String className) {
    try {
      Class<?> clazz = Class.forName(className);
      Field[] declaredFields = clazz.getFields();
      for (Field field : declaredFields) {
        if (Modifier.isFinal(field.getModifiers())) { // 确保字段是final的
          if (field.getName().equals(fieldName)) {
            try {
              // 假设是一个静态字段
              return field.get(null);
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          }
        }
      }
    } catch (ClassNotFoundException e) {
      // ignore
    }
    return null;
  }

  /**
   * finish() in verifyToken only schedules closing and does not return from onCreate, so the setup
   * steps after that call still run.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ixtafen_console_activity_layout);
    // The title a few lines below formats the reflected version. When the BuildConfig class or
    // field is absent, it reads 控制台(null).
    tipView = findViewById(R.id.tvPluginTip);
    serviceLayout = findViewById(R.id.layoutService);
    switchLayout = findViewById(R.id.layoutSwitch);
    checkListLayout = findViewById(R.id.layoutCheckList);
    ((TextView) findViewById(R.id.tvTitle)).setText(String.format(Locale.getDefault(), "控制台(%s)", getFinalFieldValue("VERSION_NAME", "com.ixtafen.lib.sdk.BuildConfig")));
    // Registration comes before the plugin loop further down, which reads
    // IxtafenConsole.getAllPlugin(), so the two built-in entries get cards.
    registerPlugins();
    verifyToken();
    showAppInfo();
    showServiceList();
    updateAllStatus();
    bindLogSwitches();
    showCheckList();
    // Each registered plugin becomes a card in the flexbox. The card is given the activity class
    // it opens.
    FlexboxLayout cardsContainer = findViewById(R.id.pluginLayout);
    for (PluginInfo pluginInfo : IxtafenConsole.getAllPlugin().values()) {
      PluginLayout pluginLayout = new PluginLayout(this);
      pluginLayout.setIcon(pluginInfo.iconId);
      pluginLayout.setName(pluginInfo.name);
      pluginLayout.setClass(pluginInfo.activityClass);
      cardsContainer.addView(pluginLayout);
    }
    // Registered SwitchInfo entries become extra rows in switchLayout, alongside the two fixed log
    // switches bound by bindLogSwitches.
    for (SwitchInfo switchInfo : IxtafenConsole.getAllSwitch()) {
      addSwitch(switchInfo);
    }
    View ivMore = findViewById(R.id.ivMore);
    ivMore.setOnClickListener(this::onMoreClick);
    // The more button is shown when either flag is true and hidden (GONE, so it takes no space)
    // otherwise.
    if (FeatureFlags.isMoreMenuAvailable() || FeatureFlags.isMoreMenuSupported()) {
      ivMore.setVisibility(View.VISIBLE);
    } else {
      ivMore.setVisibility(View.GONE);
    }
    findViewById(R.id.tvCheckListMore).setOnClickListener(this::onCheckListMoreClick);
    findViewById(R.id.ivBlack).setOnClickListener(this::onCloseClick);
  }

  private void onMoreClick(View view) {
    new ConsoleDialog(this).show();
  }

  private void onCheckListMoreClick(View view) {
    Intent intent = new Intent(this, CheckListActivity.class);
    startActivity(intent);
  }

  private void onCloseClick(View view) {
    finish();
  }

  /**
   * The activity closes on a missing intent, a missing data URI, a missing or empty token query
   * parameter, or a digest mismatch. The comparison ignores case, so the hex case returned by
   * Md5Util does not matter.
   */
  public final void verifyToken() {
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    Uri data = intent.getData();
    if (data == null) {
      finish();
      return;
    }
    String token = data.getQueryParameter("token");
    if (token == null || token.isEmpty()) {
      finish();
      return;
    }
    token = Md5Util.md5(token);
    if (!"CEB53FF9A506AFB4B7C8011F7B1F6579".equalsIgnoreCase(token)) {
      finish();
    }
  }

  /**
   * Both built-in plugins use the default plugin icon.
   */
  public final void registerPlugins() {
    IxtafenConsole.registerPlugin("SDK版本", R.drawable.ixtafen_console_ic_plugin_def, SdkVersionActivity.class);
    IxtafenConsole.registerPlugin("查看Key", R.drawable.ixtafen_console_ic_plugin_def, BaseInfoActivity.class);
  }

  public final void showAppInfo() {
    ((TextView) findViewById(R.id.tvAppName)).setText(String.format(Locale.getDefault(), "应用名:%s", getAppName(this)));
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      if (packageInfo != null) {
        // getLongVersionCode exists from API 28 (P). Older releases read the int versionCode field
        // instead. For example, versionName "1.2.0" with code 120 shows as 版本号:1.2.0(120).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
          ((TextView) findViewById(R.id.tvAppVersion)).setText(String.format(Locale.getDefault(), "版本号:%s(%d)", packageInfo.versionName, packageInfo.getLongVersionCode()));
        } else {
          ((TextView) findViewById(R.id.tvAppVersion)).setText(String.format(Locale.getDefault(), "版本号:%s(%d)", packageInfo.versionName, packageInfo.versionCode));
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    ((TextView) findViewById(R.id.tvAppPkg)).setText(String.format("包名:%s", getPackageName()));
    TextView tvAppChannel = findViewById(R.id.tvAppChannel);
    String channel = config.getChannel();
    // A null or empty channel is shown in the failure color with a warning text in place of the
    // channel value.
    if (channel == null || channel.isEmpty()) {
      tvAppChannel.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_fail));
      tvAppChannel.setText("渠道不能为空");
    } else {
      tvAppChannel.setText(String.format("渠道:%s", channel));
    }
  }

  /**
   * The section header depends on config.isInChina().
   */
  public final void showServiceList() {
    if (config.isInChina()) {
      ((TextView) findViewById(R.id.tvPluginCheck)).setText("服务列表 (国内)");
    } else {
      ((TextView) findViewById(R.id.tvPluginCheck)).setText("服务列表 (海外)");
    }
    // Five fixed keys bind to fixed rows in the layout. A key absent from the map leaves its row
    // as the layout defines it. Custom services are then appended as new rows.
    Map<String, ServiceImp> allSystemService = IxtafenConsole.getAllSystemService();
    if (allSystemService.containsKey("analysis")) {
      bindServiceState(findViewById(R.id.stateLayoutAnalysis), allSystemService.get("analysis"));
    }
    if (allSystemService.containsKey("ad")) {
      bindServiceState(findViewById(R.id.stateLayoutAd), allSystemService.get("ad"));
    }
    if (allSystemService.containsKey("config")) {
      bindServiceState(findViewById(R.id.stateLayoutConfig), allSystemService.get("config"));
    }
    if (allSystemService.containsKey("event")) {
      bindServiceState(findViewById(R.id.stateLayoutEvent), allSystemService.get("event"));
    }
    if (allSystemService.containsKey("billing")) {
      bindServiceState(findViewById(R.id.stateLayoutBilling), allSystemService.get("billing"));
    }
    List<ServiceImp> allCustomService = IxtafenConsole.getAllCustomService();
    for (ServiceImp serviceImp : allCustomService) {
      addCustomService(serviceImp);
    }
  }

  /**
   * Each updater binds one tag on its own, so their order only decides when each tag is filled.
   */
  public final void updateAllStatus() {
    updateUmengStatus();
    updateUmengConfigStatus();
    updateFirebaseStatus();
    updateFirebaseConfigStatus();
    updateFirebaseCrashlyticsStatus();
    updateAdjustStatus();
    updateAdjustOaidStatus();
    updateAdjustImeiStatus();
    updateYFanEventStatus();
    updateBillingStatus();
    updateUmengApmStatus();
    updateYFanVerifyStatus();
    updateTaichiStatus();
    updateLtvStatus();
    updateOkhttpStatus();
  }

  /**
   * LTV table: enabled without sdkx gives state 1 and enabled with sdkx gives 2. Disabled with
   * sdkx gives 3, disabled in China without sdkx gives 3, and disabled elsewhere gives 2.
   */
  public final void updateLtvStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagLtv);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (RegionHelper.getConfig().getPluginConfig().isLtvEnabled()) {
      if (!FeatureFlags.hasSdkX()) {
        layout.setState(1);
        layout.setMsg("未接入sdkx，可以开启收益埋点");
      } else {
        layout.setState(2);
        layout.setMsg("已接入sdkx，不能开启收益埋点");
      }
    } else {
      if (FeatureFlags.hasSdkX()) {
        layout.setState(3);
        layout.setMsg("已接入sdkx，不需要开启收益埋点");
      } else if (RegionHelper.isInChina()) {
        layout.setState(3);
        layout.setMsg("国内不需要开启收益埋点");
      } else {
        layout.setState(2);
        layout.setMsg("未接入sdkx，也未开启收益埋点");
      }
    }
  }

  public final void updateOkhttpStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagOkhttp);
    layout.setOnClickListener(new StateTipClickListener(layout));
    // Reads the user agent string through reflection, e.g. "okhttp/3.14.9". A null result leaves
    // the tag at state 1.
    String version = ReflectUtils.getStaticFieldString("okhttp3.internal.Version", "userAgent");
    if (version != null) {
      // Stripping the prefix turns "okhttp/3.14.9" into "3.14.9". LOOSE lets Semver accept version
      // strings that are not strict semver.
      version = version.replaceAll("okhttp/", "");
      // ApplicationInfo.minSdkVersion is only available from API 24 (N). On older devices the
      // minimum SDK is not read, so any version above 3.12.10 gets a state 4 caution.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        // Compares as versions: "3.14.9" counts as after "3.12.10", "3.9.1" before it.
        if (new Semver(version, Semver.SemverType.LOOSE).isGreaterThan("3.12.10") && getApplicationInfo().minSdkVersion < 21) {
          layout.setState(4);
          layout.setMsg("okhttp大于3.12.10，minVersionApi不得小于21");
        } else {
          layout.setState(1);
        }
      } else {
        if (new Semver(version, Semver.SemverType.LOOSE).isGreaterThan("3.12.10")) {
          layout.setState(4);
          layout.setMsg("注意，如果minVersionApi小于21，okhttp不能大于3.12.10");
        } else {
          layout.setState(1);
        }
      }
    } else {
      layout.setState(1);
    }
  }

  /**
   * Taichi table. When enabled, sdkx present gives 2. Without sdkx, Firebase present gives 1,
   * otherwise China gives 3 and elsewhere gives 2. When disabled, China gives 3 with no message,
   * otherwise missing SdkX gives 2 and present SdkX gives 3.
   */
  public final void updateTaichiStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagTaichi);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (RegionHelper.getConfig().getPluginConfig().isTaichiEnabled()) {
      if (!FeatureFlags.hasSdkX()) {
        if (FeatureFlags.hasFirebaseAnalytics()) {
          layout.setState(1);
        } else {
          if (RegionHelper.isInChina()) {
            layout.setState(3);
            layout.setMsg("国内不需要开启太极埋点");
          } else {
            layout.setState(2);
            layout.setMsg("已开启太极埋点，但未接入Firebase");
          }
        }
      } else {
        layout.setState(2);
        layout.setMsg("已接入sdkx，不能开启太极埋点");
      }
    } else {
      if (RegionHelper.isInChina()) {
        layout.setState(3);
      } else if (!FeatureFlags.hasSdkX()) {
        layout.setState(2);
        layout.setMsg("未接入SdkX，必须开启太极埋点");
      } else {
        layout.setState(3);
        layout.setMsg("已接入SdkX，不需开启太极埋点");
      }
    }
  }

  /**
   * When the library is present, China gives 2. Overseas, both verification and auto events
   * enabled gives 1, and either one off gives 4. When the library is absent, verification enabled
   * gives 2, otherwise China gives 3 and elsewhere gives 4.
   */
  public final void updateYFanVerifyStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagYFanVerify);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasYFanVerify()) {
      if (config.isInChina()) {
        layout.setState(2);
        layout.setMsg("国内无需引入YFanVerify库");
      } else {
        if (RegionHelper.getConfig().getPluginConfig().isVerifyEnabled()) {
          if (config.isAutoEvent()) {
            layout.setState(1);
          } else {
            layout.setState(4);
            layout.setMsg("未打开自动埋点功能，请注意检查");
          }
        } else {
          layout.setState(4);
          layout.setMsg("已关闭内购验证(ARS)功能，请注意检查");
        }
      }
    } else {
      if (config.getPluginConfig().isVerifyEnabled()) {
        layout.setState(2);
        layout.setMsg("已开启该功能，但未引入YFanVerify库");
      } else {
        if (config.isInChina()) {
          layout.setState(3);
          layout.setMsg("国内无需引入YFanVerify库");
        } else {
          layout.setState(4);
          layout.setMsg("海外应用大多需要引入YFanVerify库，请检查");
        }
      }
    }
  }

  /**
   * Library present gives 1 when auto events are on and 4 when they are off. Library absent gives
   * 2 if the feature is enabled and 3 if not.
   */
  public final void updateYFanEventStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagYFanEvent);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasYFanEvent()) {
      if (config.isAutoEvent()) {
        layout.setState(1);
      } else {
        layout.setState(4);
        layout.setMsg("未打开自动埋点功能，请注意检查");
      }
    } else {
      if (config.getPluginConfig().isYFanEventEnabled()) {
        layout.setState(2);
        layout.setMsg("已开启该功能，但未引入YFanEvent库");
      } else {
        layout.setState(3);
        layout.setMsg("YFanEvent是可选库，可以不引用");
      }
    }
  }

  /**
   * Library present gives 1 whatever the config says. Absent gives 2 if enabled and 3 with no
   * message set here.
   */
  public final void updateFirebaseStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagFirebase);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasFirebaseAnalytics()) {
      layout.setState(1);
    } else {
      if (config.getPluginConfig().isFirebaseEnabled()) {
        layout.setState(2);
        layout.setMsg("已开启Firebase分析，但未接入Firebase分析库");
      } else {
        layout.setState(3);
      }
    }
  }

  /**
   * In China the method returns early: 2 if Crashlytics is present, 3 if not, with the same
   * message either way. Overseas, present gives 1, absent gives 3 for the "huawei" channel and 2
   * for any other channel. A null channel also counts as other, because of Objects.equals.
   */
  public final void updateFirebaseCrashlyticsStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagFirebaseCrashlytics);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (RegionHelper.isInChina()) {
      if (FeatureFlags.hasFirebaseCrashlytics()) {
        layout.setMsg("国内应用不需要接入Firebase崩溃统计");
        layout.setState(2);
      } else {
        layout.setMsg("国内应用不需要接入Firebase崩溃统计");
        layout.setState(3);
      }
      return;
    }
    if (FeatureFlags.hasFirebaseCrashlytics()) {
      layout.setState(1);
    } else if (!Objects.equals(RegionHelper.getChannel(), "huawei")) {
      layout.setMsg("海外应用必须接入Firebase崩溃统计");
      layout.setState(2);
    } else {
      layout.setMsg("华为应用不一定需要接入Firebase崩溃统计");
      layout.setState(3);
    }
  }

  public final void updateFirebaseConfigStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagFirebaseConfig);
    layout.setOnClickListener(new StateTipClickListener(layout));
    // A "firebase" config mode requires the library. In any other mode, presence gives 1 and
    // absence gives 3.
    if (Objects.equals(config.getConfigMode(), "firebase")) {
      if (FeatureFlags.hasFirebaseConfig()) {
        layout.setState(1);
      } else {
        layout.setMsg("已开启Firebase在线配置，但未接入Firebase在线配置库");
        layout.setState(2);
      }
    } else {
      if (FeatureFlags.hasFirebaseConfig()) {
        layout.setState(1);
      } else {
        layout.setState(3);
      }
    }
  }

  /**
   * Library present gives 1. Absent gives 2 if enabled and 3 if not.
   */
  public final void updateUmengStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagUmeng);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasUmeng()) {
      layout.setState(1);
    } else {
      if (config.getPluginConfig().isUmengEnabled()) {
        layout.setState(2);
        layout.setMsg("已开启友盟分析，但未接入友盟分析库");
      } else {
        layout.setState(3);
      }
    }
  }

  /**
   * The region flips the rule. In China, presence gives 1 and absence gives 2. Overseas, presence
   * gives 2 and absence gives 3.
   */
  public final void updateUmengApmStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagUmengApm);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (RegionHelper.isInChina()) {
      if (FeatureFlags.hasUmengApm()) {
        layout.setState(1);
      } else {
        layout.setState(2);
        layout.setMsg("国内必须接入APM");
      }
    } else {
      if (FeatureFlags.hasUmengApm()) {
        layout.setState(2);
        layout.setMsg("海外禁止接入友盟APM");
      } else {
        layout.setState(3);
      }
    }
  }

  public final void updateAdjustStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagAdjust);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasAdjust()) {
      layout.setState(1);
    } else {
      if (config.getPluginConfig().isAdjustEnabled()) {
        layout.setMsg("已开启Adjust，但未接入Adjust库");
        layout.setState(2);
      } else {
        layout.setState(3);
      }
    }
  }

  /**
   * Unlike the other optional tags, an absent and disabled Billing library gets state 4 rather
   * than 3.
   */
  public final void updateBillingStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagBilling);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasBilling()) {
      layout.setState(1);
    } else {
      if (config.getPluginConfig().isBillingEnabled()) {
        layout.setState(2);
        layout.setMsg("已开启该功能，但未引入Billing库");
      } else {
        layout.setState(4);
        layout.setMsg("Billing是可选库，可以不引用，以需求为准");
      }
    }
  }

  /**
   * In China with the adjust China plugins, MSA must also be present to reach state 1. Overseas
   * with the plugins gives 4. Without them, China gives 2 and overseas gives 3.
   */
  public final void updateAdjustOaidStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagAdjustOaid);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasAdjustChinaPlugins()) {
      if (config.isInChina()) {
        if (FeatureFlags.hasMsa()) {
          layout.setState(1);
        } else {
          layout.setState(2);
          layout.setMsg("未接入MSA");
        }
      } else {
        layout.setState(4);
        layout.setMsg("海外不需接入adjust-oaid");
      }
    } else {
      if (config.isInChina()) {
        layout.setState(2);
        layout.setMsg("国内必须接入adjust-oaid");
      } else {
        layout.setState(3);
        layout.setMsg("海外不需接入adjust-oaid");
      }
    }
  }

  /**
   * Same region rule as the OAID tag, but with no MSA requirement.
   */
  public final void updateAdjustImeiStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagAdjustImei);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasAdjustChinaPlugins()) {
      if (config.isInChina()) {
        layout.setState(1);
      } else {
        layout.setState(4);
        layout.setMsg("海外不需接入adjust-imei");
      }
    } else {
      if (config.isInChina()) {
        layout.setState(2);
        layout.setMsg("国内必须接入adjust-imei");
      } else {
        layout.setState(3);
        layout.setMsg("海外不需接入adjust-imei");
      }
    }
  }

  /**
   * The absence message is set whatever the region.
   */
  public final void updateUmengConfigStatus() {
    StateTagLayout layout = findViewById(R.id.stateTagUmengConfig);
    layout.setOnClickListener(new StateTipClickListener(layout));
    if (FeatureFlags.hasUmengConfig()) {
      layout.setState(1);
    } else {
      layout.setState(3);
      layout.setMsg("海外不需接入umeng-config，有Firebase-config即可");
    }
  }

  /**
   * Each checker's statuses are sorted and cut separately, so the section can hold up to five rows
   * per checker.
   */
  public final void showCheckList() {
    List<CheckImp> allCheckList = IxtafenConsole.getAllCheckList();
    for (CheckImp checkImp : allCheckList) {
      List<CheckStatus> checkStatusList = checkImp.onGetStatus();
      // 排序：状态2排在最前，状态0排在状态1之前；只展示前5条
      List<CheckStatus> sortedList = new ArrayList<>(checkStatusList);
      // For example, states [1,0,2,1] sort to [2,0,1,1]. Collections.sort is stable, so entries
      // the comparator treats as equal keep the checker's order.
      Collections.sort(sortedList, new Comparator<CheckStatus>() {
        @Override
        public int compare(CheckStatus o1, CheckStatus o2) {
          if (o1.getState() == 2 && o2.getState() != 2) {
            return -1;
          }
          if (o2.getState() == 2 && o1.getState() != 2) {
            return 1;
          }
          if (o2.getState() == 2 && o1.getState() == 2) {
            return 0;
          }
          if (o1.getState() == 0 && o2.getState() == 1) {
            return -1;
          }
          if (o1.getState() == 0 && o2.getState() == 0) {
            return 0;
          }
          if (o2.getState() == 0 && o1.getState() == 1) {
            return 1;
          }
          return 0;
        }
      });
      // Runs five times but only adds a row while i is inside the list, so a checker with three
      // statuses adds three rows.
      for (int i = 0; i < 5; i++) {
        if (i < sortedList.size()) {
          CheckStatus checkStatus = sortedList.get(i);
          // The local name shadows the field, which is why the field is reached through this
          // below.
          CheckListLayout checkListLayout = new CheckListLayout(IIxtafenConsoleActivity.this);
          checkListLayout.setTitle(checkStatus.getName());
          checkListLayout.setEventName(checkStatus.getTag());
          checkListLayout.setState(checkStatus.getState());
          // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
          this.checkListLayout.addView(checkListLayout, -1, -2);
        }
      }
    }
  }

  /**
   * SwitchLayout gets the current value from onGet and reports toggles through onChange. Both
   * switches write into the shared config field.
   */
  public final void bindLogSwitches() {
    ((SwitchLayout) findViewById(R.id.switchLogcat)).setSwitchCallback(new SwitchCallback() {
      @Override
      public boolean onGet() {
        return config.isDebug();
      }

      @Override
      public void onChange(boolean state) {
        // Every toggle writes the flag and then calls saveToAdmin immediately.
        config.setDebug(state);
        // 同步到后台
        config.saveToAdmin();
      }
    });
    ((SwitchLayout) findViewById(R.id.switchLogcatLib)).setSwitchCallback(new SwitchCallback() {
      @Override
      public boolean onGet() {
        return config.getLogCatConfig().isLibLogEnabled();
      }

      @Override
      public void onChange(boolean state) {
        // Same pattern as the logcat switch, applied to the library log flag.
        config.getLogCatConfig().setLibLogEnabled(state);
        config.saveToAdmin();
      }
    });
  }

  /**
   * The local name shadows the field, so the row is added to this.switchLayout with MATCH_PARENT
   * width and WRAP_CONTENT height.
   */
  public final void addSwitch(SwitchInfo switchInfo) {
    SwitchLayout switchLayout = new SwitchLayout(IIxtafenConsoleActivity.this);
    switchLayout.setName(switchInfo.name);
    switchLayout.setSwitchCallback(switchInfo.callback);
    this.switchLayout.addView(switchLayout, -1, -2);
  }

  /**
   * A null service is skipped without adding a row.
   */
  public final void addCustomService(@Nullable ServiceImp serviceImp) {
    if (serviceImp == null) {
      return;
    }
    StateItemLayout stateItemLayout = new StateItemLayout(IIxtafenConsoleActivity.this);
    bindServiceState(stateItemLayout, serviceImp);
    serviceLayout.addView(stateItemLayout, -1, -2);
  }

  /**
   * A null service leaves the row untouched. Otherwise the title, state, message and content all
   * come from one onGetStatus call.
   */
  public final void bindServiceState(StateItemLayout stateItemLayout, @Nullable ServiceImp serviceImp) {
    if (serviceImp == null) {
      return;
    }
    ServiceStatus serviceStatus = serviceImp.onGetStatus();
    stateItemLayout.setTitle(serviceStatus.getName());
    // Outside China, state 0 is changed to 4 on the returned status object before display. In
    // China, every state passes through as reported.
    if (!RegionHelper.isInChina()) {
      if (serviceStatus.getState() == 0) {
        serviceStatus.setState(4);
      }
    }
    stateItemLayout.setState(serviceStatus.getState());
    stateItemLayout.setMsg(serviceStatus.getTip());
    stateItemLayout.setContent(serviceStatus.getContent());
    stateItemLayout.setOnClickListener(new StateTipClickListener(stateItemLayout));
  }

  /**
   * Non-static inner class so it can reach tipView. It reads the holder's message at click time,
   * so a message set after the listener was attached, as the update methods do, still shows.
   */
  public class StateTipClickListener implements View.OnClickListener {
    public final MessageHolder state;

    public StateTipClickListener(MessageHolder state) {
      this.state = state;
    }

    @Override
    public void onClick(View view) {
      String msg = state.getMsg();
      // A null or empty message shows the default 温馨提示 text.
      if (msg == null || msg.isEmpty()) {
        tipView.setText("温馨提示");
      } else {
        tipView.setText(msg);
      }
    }
  }
}
