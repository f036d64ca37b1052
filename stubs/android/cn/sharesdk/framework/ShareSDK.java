/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. Hands out one Platform per name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
    private static Context context;

    private ShareSDK() {
    }

    /** Gives the SDK the application context; without it the running application is used. */
    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The platform with that name (e.g. Wechat.NAME), the same instance on every call. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The context given to initSDK, else the running Application, else null. */
    static Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            return (Context) at.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
