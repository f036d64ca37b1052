/*
 * Stand-in for the EasyAndroid library (com.haoge:EasyAndroid), which the registry does not serve:
 * only the members this app calls. Starts an Activity for a result with a request code of its own
 * and keeps the callback; the caller's onActivityResult hands the result to dispatch(), which runs
 * that callback once as callback(resultCode, data), with an empty Intent when the result carries
 * none (the app's callbacks take a non-null Intent).
 */
package com.haoge.easyandroid.easy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EasyActivityResult {

    /** Request codes stay in the lower 16 bits, as the support FragmentActivity requires. */
    private static final int FIRST_CODE = 0xE000;
    private static final int LAST_CODE = 0xFFFF;

    /** Per host (Activity or Fragment): request code to callback. */
    private static final Map<Object, Map<Integer, Function2<? super Integer, ? super Intent, Unit>>> PENDING =
            new WeakHashMap<>();
    private static int sNextCode = FIRST_CODE;

    private EasyActivityResult() {
    }

    /**
     * Starts the Activity. When the context is an Activity and a callback is given, it is started
     * for a result; otherwise it is just started (from a non-Activity context in a new task, and
     * then no callback can be called).
     */
    public static void startActivity(Context context, Intent intent,
                                     Function2<? super Integer, ? super Intent, Unit> callback,
                                     Bundle options) {
        Activity activity = findActivity(context);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options);
        } else if (callback == null) {
            activity.startActivity(intent, options);
        } else {
            activity.startActivityForResult(intent, register(activity, callback), options);
        }
    }

    /** Starts the Activity from the Fragment; the result arrives in the Fragment's onActivityResult. */
    public static void startActivity(Fragment fragment, Intent intent,
                                     Function2<? super Integer, ? super Intent, Unit> callback,
                                     Bundle options) {
        if (callback == null) {
            fragment.startActivity(intent, options);
        } else {
            fragment.startActivityForResult(intent, register(fragment, callback), options);
        }
    }

    /** Call from Activity.onActivityResult. */
    public static void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        deliver(activity, requestCode, resultCode, data);
    }

    /** Call from Fragment.onActivityResult. */
    public static void dispatch(Fragment fragment, int requestCode, int resultCode, Intent data) {
        deliver(fragment, requestCode, resultCode, data);
    }

    private static synchronized int register(Object host,
                                             Function2<? super Integer, ? super Intent, Unit> callback) {
        Map<Integer, Function2<? super Integer, ? super Intent, Unit>> callbacks = PENDING.get(host);
        if (callbacks == null) {
            callbacks = new HashMap<>();
            PENDING.put(host, callbacks);
        }
        int code = sNextCode;
        // Skip codes still waiting for a result on this host.
        while (callbacks.containsKey(code)) {
            code = code == LAST_CODE ? FIRST_CODE : code + 1;
        }
        sNextCode = code == LAST_CODE ? FIRST_CODE : code + 1;
        callbacks.put(code, callback);
        return code;
    }

    private static void deliver(Object host, int requestCode, int resultCode, Intent data) {
        Function2<? super Integer, ? super Intent, Unit> callback;
        synchronized (EasyActivityResult.class) {
            Map<Integer, Function2<? super Integer, ? super Intent, Unit>> callbacks = PENDING.get(host);
            callback = callbacks == null ? null : callbacks.remove(requestCode);
            if (callbacks != null && callbacks.isEmpty()) {
                PENDING.remove(host);
            }
        }
        if (callback != null) {
            callback.invoke(resultCode, data != null ? data : new Intent());
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
