/*
 * Builds a pass or fail list of the events defined for this app and shows it in a RecyclerView.
 * onCreate sets up the list, then loadCheckedEvents gets the app id from manifest meta-data
 * through getAppId. It parses the matching JSON asset into EventRule objects and marks each one
 * against the events EventManager has collected. Only after that is the adapter told about the
 * inserted range. readStreamBytes and readStreamText turn the asset stream into a UTF-8 string,
 * and CheckedAdapter renders each rule's name and state from checkedEvents.
 */
package com.ixtafen.lib.ui.event;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.event.info.CollectEventInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rules.EventRule;
import app.event.EventManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IIxtafenEventCheckedActivity extends AppCompatActivity {

    /**
     * Filled only by loadCheckedEvents, in the order the event names appear in the asset's
     * custom_event array.
     */
    public final List<EventRule> checkedEvents = new ArrayList<>();
    public final CheckedAdapter adapter = new CheckedAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_event_checked_activity_layout);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivBlack).setOnClickListener(v -> onCloseClicked(v));

        loadCheckedEvents();

        // The adapter is attached while the list is still empty, so after loading, the whole range
        // from 0 is announced as inserted. With no app id or no readable asset the size is 0 and
        // nothing is shown.
        adapter.notifyItemRangeInserted(0, checkedEvents.size());
    }

    private void onCloseClicked(View v) {
        finish();
    }

    // Reads the event definitions from the "<appId>.json" asset and checks them against the collected events
    public final void loadCheckedEvents() {
        String appId = getAppId();
        // Without an app id, nothing is read and checkedEvents keeps its current contents.
        if (appId == null || appId.isEmpty()) {
            return;
        }
        checkedEvents.clear();
        try {
            AssetManager assets = getAssets();
            String fileName = appId + ".json";
            InputStream open = assets.open(fileName);
            String brokerContent = readStreamText(open);
            // readStreamText does not close the stream, so it is closed here. If assets.open
            // throws, the catch below handles it and this line is never reached.
            open.close();
            if (brokerContent == null || brokerContent.isEmpty()) {
                return;
            }
            JSONObject broker = new JSONObject(brokerContent);
            // version, create_time, app_id and data are read with throwing getters, so if any one
            // is missing a JSONException is thrown before any rule is added, leaving checkedEvents
            // empty.
            String version = broker.getString("version");
            long createTime = broker.getLong("create_time");
            String planAppId = broker.getString("app_id");
            JSONObject data = broker.getJSONObject("data");
            JSONObject userCustomProp = data.optJSONObject("user_custom_prop");
            JSONArray customEvent = data.optJSONArray("custom_event");
            // Both custom_event and custom_prop must be present; without either one, no rules are
            // built.
            if (customEvent == null) {
                return;
            }
            JSONObject customProp = data.optJSONObject("custom_prop");
            if (customProp == null) {
                return;
            }
            // Each name in custom_event becomes one rule. Its required parameters are the
            // non-empty f_en values of the objects listed under that name in custom_prop, so a
            // name with no entry there gets a rule with no required parameters. Example:
            // custom_prop mapping login to [{f_en: uid}, {}] gives login the single required
            // parameter uid.
            for (int i = 0, size = customEvent.length(); i < size; i++) {
                final String eventName = customEvent.getString(i);
                EventRule eventRule = new EventRule();
                eventRule.eventName = eventName;
                if (customProp.has(eventName)) {
                    JSONArray paramArray = customProp.optJSONArray(eventName);
                    if (paramArray != null) {
                        for (int j = 0, paramSize = paramArray.length(); j < paramSize; j++) {
                            JSONObject paramJson = paramArray.optJSONObject(j);
                            if (paramJson == null) {
                                continue;
                            }
                            // optString returns an empty string when f_en is absent, and the check
                            // below skips that case.
                            String paramName = paramJson.optString("f_en");
                            if (!paramName.isEmpty()) {
                                eventRule.requiredParams.add(paramName);
                            }
                        }
                    }
                }
                checkedEvents.add(eventRule);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // A rule passes when a collected event has its name and carries every required parameter.
        // Each name match resets passed to true before checking, so when several collected events
        // share the name, the last match decides. A rule with no matching collected event keeps
        // the passed value it was created with.
        for (EventRule eventRule : checkedEvents) {
            for (CollectEventInfo.EventInfo eventInfo : EventManager.getCollectInfo().eventInfoList) {
                if (eventRule.eventName.equals(eventInfo.name)) {
                    eventRule.passed = true;
                    for (String parameterName : eventRule.requiredParams) {
                        boolean isPassed = false;
                        for (CollectEventInfo.ParameterInfo parameterInfo : eventInfo.parameterInfoList) {
                            if (parameterName.equals(parameterInfo.name)) {
                                isPassed = true;
                                break;
                            }
                        }
                        if (!isPassed) {
                            eventRule.passed = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the stream into memory in reads of up to 4096 bytes until read returns -1; a
     * 10000-byte asset, for instance, takes at least three reads. Returns null if a read fails and
     * leaves the input stream open for the caller.
     */
    @Nullable
    public static byte[] readStreamBytes(@NonNull InputStream is) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            for (int r; (r = is.read(b)) != -1; ) {
                baos.write(b, 0, r);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect; the catch is only there for the
                // checked exception.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public static String readStreamText(@NonNull InputStream is) {
        byte[] bytes = readStreamBytes(is);
        if (bytes != null) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return null;
    }

    @Nullable
    public final String getAppId() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }
            if (metaData != null) {
                if (metaData.containsKey("EAS_APP_ID")) {
                    return metaData.getString("EAS_APP_ID");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds one row per rule in checkedEvents, by position.
     */
    public class CheckedAdapter extends RecyclerView.Adapter<CheckedAdapter.CheckedHolder> {

        @NonNull
        @Override
        public CheckedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_event_checked_item_layout, parent, false);
            return new CheckedAdapter.CheckedHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CheckedHolder holder, int position) {
            EventRule eventRule = checkedEvents.get(position);
            holder.titleView.setText(eventRule.eventName);
            // Only two states are shown here: passed gets the success text and colour, and any
            // other value gets the fail text and colour.
            if (eventRule.passed) {
                holder.stateView.setText("通过");
                holder.stateView.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_success));
            } else {
                holder.stateView.setText("不通过");
                holder.stateView.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_fail));
            }
        }

        @Override
        public int getItemCount() {
            return checkedEvents.size();
        }

        public class CheckedHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView stateView;

            public CheckedHolder(@NonNull View view) {
                super(view);
                titleView = view.findViewById(R.id.tvTitle);
                stateView = view.findViewById(R.id.tvState);
            }
        }
    }
}
