/*
 * Resolves a tool plug by name using reflection. For example, "Sobot" becomes
 * com.pritatix.sdk.plug.sobot.SobotToolPlug, built through its public no-argument constructor.
 * Each name is cached after its first success, and the synchronized lookup means concurrent first
 * calls build a single instance.
 */
package com.pritatix.sdk.plug;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件管理: the tool plug named NAME is the class com.pritatix.sdk.plug.name.NAMEToolPlug, created
 * once and cached.
 */
public class PlugManager {
    private static final PlugManager _instance = new PlugManager();

    public static PlugManager getInstance() {
        return _instance;
    }

    private final Map<String, IToolPlug> mToolPlugs = new HashMap<String, IToolPlug>();

    public synchronized IToolPlug getToolPlug(String name, Context context) {
        IToolPlug plug = mToolPlugs.get(name);
        if (plug == null) {
            // Case matters: "sobot" would give sobotToolPlug, a different class under its own
            // cache key.
            String className = "com.pritatix.sdk.plug." + name.toLowerCase() + "." + name + "ToolPlug";
            try {
                plug = (IToolPlug) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // When the lookup fails nothing is cached, so a later call tries again.
                throw new IllegalArgumentException("No tool plug " + className, e);
            }
            mToolPlugs.put(name, plug);
        }
        return plug;
    }
}
