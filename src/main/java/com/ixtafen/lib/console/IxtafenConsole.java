package com.ixtafen.lib.console;

import android.content.Context;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK's modules offer the debug console: services, plugin screens, switches, launcher
 * callbacks and check lists.
 */
public final class IxtafenConsole {
    public static final Map<String, ServiceImp> services = new LinkedHashMap<>();
    public static final List<PluginInfo> plugins = new ArrayList<>();
    public static final Map<String, SwitchCallback> switches = new LinkedHashMap<>();
    public static final List<LauncherCallback> launcherCallbacks = new ArrayList<>();
    public static final List<CheckImp> checkLists = new ArrayList<>();

    /** The application that the console's screens run in; set by init. */
    public static Context context;

    private IxtafenConsole() {
    }

    public static void init(Context value) {
        context = value.getApplicationContext();
    }

    public static void registerService(String name, ServiceImp service) {
        services.put(name, service);
    }

    public static void registerPlugin(String name, int iconId, Class<?> activityClass) {
        plugins.add(new PluginInfo(name, iconId, activityClass));
    }

    public static void registerSwitch(String name, SwitchCallback callback) {
        switches.put(name, callback);
    }

    public static void registerLauncherCallback(LauncherCallback callback) {
        launcherCallbacks.add(callback);
    }

    public static void registerCheckList(CheckImp check) {
        checkLists.add(check);
    }

    /** A screen that a module adds to the console. */
    public static final class PluginInfo {
        public final String name;
        public final int iconId;
        public final Class<?> activityClass;

        PluginInfo(String name, int iconId, Class<?> activityClass) {
            this.name = name;
            this.iconId = iconId;
            this.activityClass = activityClass;
        }
    }
}
