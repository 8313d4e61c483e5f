/*
 * Serves as a process-wide registry: modules put services, plugins, switches, launcher callbacks
 * and check lists into static collections, and the console screens read them back. init must run
 * once, with a context whose application context is an Application, since it installs the
 * lifecycle hook that calls the launcher callbacks. Services are kept in one map by name, and
 * getAllSystemService and getAllCustomService split it by whether the key is in SYSTEM_SERVICES.
 * The getters return the live collections, so callers see later registrations.
 */
package com.ixtafen.lib.console;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ads.topon.ActivityLifecycleAdapter;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK's modules offer the debug console: services, plugin screens, switches, launcher
 * callbacks and check lists.
 */
public final class IxtafenConsole {
    /** The services that the console shows in its own rows; any other key is a custom service. */
    private static final List<String> SYSTEM_SERVICES = Arrays.asList("analysis", "ad", "config", "event", "billing");

    /**
     * Insertion-ordered, so services are listed in registration order; a repeated name replaces
     * the earlier service.
     */
    public static final Map<String, ServiceImp> services = new LinkedHashMap<>();
    public static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    public static final Map<String, SwitchInfo> switches = new LinkedHashMap<>();
    public static final List<LauncherCallback> launcherCallbacks = new ArrayList<>();
    public static final List<CheckImp> checkLists = new ArrayList<>();

    /** The application that the console's screens run in; set by init. */
    public static Context context;

    private IxtafenConsole() {
    }

    /** Calls the launcher callbacks each time the app's launcher activity is created. */
    public static void init(Context value) {
        context = value.getApplicationContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app with no launcher activity gets no hook, so its launcher callbacks never run.
        if (launcher == null) return;
        String launcherClass = launcher.getComponent().getClassName();
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Matched by class name, so only the launcher activity triggers the callbacks, and
                // it triggers them again each time it is recreated, such as after a rotation.
                if (!activity.getClass().getName().equals(launcherClass)) return;
                for (LauncherCallback callback : launcherCallbacks) {
                    // Callbacks registered after init still run, because the list is read at each
                    // creation.
                    callback.onCreate(activity);
                }
            }
        });
    }

    public static void registerService(String name, ServiceImp service) {
        services.put(name, service);
    }

    public static Map<String, ServiceImp> getAllSystemService() {
        Map<String, ServiceImp> system = new LinkedHashMap<>(services);
        // Copying first leaves the registry intact; retainAll then drops every non-system key
        // while the copy keeps registration order.
        system.keySet().retainAll(SYSTEM_SERVICES);
        return system;
    }

    public static List<ServiceImp> getAllCustomService() {
        List<ServiceImp> custom = new ArrayList<>();
        for (Map.Entry<String, ServiceImp> entry : services.entrySet()) {
            if (!SYSTEM_SERVICES.contains(entry.getKey())) custom.add(entry.getValue());
        }
        return custom;
    }

    /** A plugin is kept by name, so registering it again replaces it. */
    public static void registerPlugin(String name, int iconId, Class<?> activityClass) {
        plugins.put(name, new PluginInfo(name, iconId, activityClass));
    }

    public static Map<String, PluginInfo> getAllPlugin() {
        return plugins;
    }

    public static void registerSwitch(String name, SwitchCallback callback) {
        // Like plugins, switches are kept by name, so registering one again replaces it.
        switches.put(name, new SwitchInfo(name, callback));
    }

    public static Collection<SwitchInfo> getAllSwitch() {
        return switches.values();
    }

    public static void registerLauncherCallback(LauncherCallback callback) {
        // Callbacks and check lists are plain lists, so adding one twice makes it run or show
        // twice.
        launcherCallbacks.add(callback);
    }

    public static void registerCheckList(CheckImp check) {
        checkLists.add(check);
    }

    public static List<CheckImp> getAllCheckList() {
        return checkLists;
    }
}
