/*
 * Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which the registry does not serve: only
 * the members this app calls. The Application named in the manifest: in attachBaseContext it finds
 * the nested class annotated @SophixEntry, creates the Application class it names, and attaches
 * that real Application to the same base Context; onCreate, configuration and memory callbacks are
 * passed on to it, and Activity lifecycle events (which the system sends to this object) are
 * relayed to the callbacks registered on the real Application.
 */
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<? extends Application> entry = findEntry(getClass());
        if (entry == null) {
            return;
        }
        try {
            Constructor<? extends Application> constructor = entry.getDeclaredConstructor();
            constructor.setAccessible(true);
            realApplication = constructor.newInstance();
            attach(realApplication, base);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the real application " + entry.getName(), e);
        }
        registerActivityLifecycleCallbacks(new Relay());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            realApplication.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    /** The Application named by the first nested class annotated @SophixEntry, up the class chain. */
    private static Class<? extends Application> findEntry(Class<?> type) {
        for (Class<?> c = type; c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry mark = nested.getAnnotation(SophixEntry.class);
                if (mark != null) {
                    return mark.value();
                }
            }
        }
        return null;
    }

    /** Application.attach(Context) is hidden; if it cannot be called, only the base is attached. */
    private static void attach(Application app, Context base) throws Exception {
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, base);
            return;
        } catch (Exception e) {
            if (app.getBaseContext() != null) {
                return;
            }
        }
        Method attachBase = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attachBase.setAccessible(true);
        attachBase.invoke(app, base);
    }

    /** The callbacks registered on the real Application so far. */
    private List<ActivityLifecycleCallbacks> realCallbacks() {
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            Object list = field.get(realApplication);
            if (list instanceof List) {
                synchronized (list) {
                    List<ActivityLifecycleCallbacks> copy = new ArrayList<>();
                    for (Object o : (List<?>) list) {
                        copy.add((ActivityLifecycleCallbacks) o);
                    }
                    return copy;
                }
            }
        } catch (Exception ignored) {
            // no such field on this platform version: nothing to relay
        }
        return Collections.emptyList();
    }

    private final class Relay implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleCallbacks c : realCallbacks()) {
                c.onActivityDestroyed(activity);
            }
        }
    }
}
