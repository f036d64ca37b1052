/*
 * Stand-in for the RxBus library (com.blankj:rxbus), which the registry does not serve: only the
 * members this app calls. An event bus: post(event, tag) delivers the event on the main thread
 * (at once when posted from it, otherwise through a Handler on the main Looper) to every callback
 * subscribed with an equal tag whose declared type argument accepts the event. The type comes
 * from the callback class's generic interface (e.g. an anonymous RxBus.Callback<Integer>); when it
 * cannot be read the callback takes any event. Null events are not delivered.
 */
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RxBus {

    public interface Callback<T> {
        void onEvent(T t);
    }

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private Handler mainHandler;

    private RxBus() {
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        if (subscriber == null || callback == null) {
            throw new IllegalArgumentException("subscriber and callback must not be null");
        }
        synchronized (subscriptions) {
            subscriptions.add(new Subscription(subscriber, tag, eventType(callback.getClass()), callback));
        }
    }

    /** Removes every subscription made for this subscriber. */
    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i).active = false;
                }
            }
        }
    }

    public void post(final Object event, String tag) {
        if (event == null) {
            return;
        }
        final List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (equal(s.tag, tag) && s.type.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(List<Subscription> targets, Object event) {
        for (Subscription s : targets) {
            // A subscriber unregistered in the meantime gets nothing.
            if (s.active) {
                ((Callback<Object>) s.callback).onEvent(event);
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The class given as T where the callback's class (or a superclass) implements Callback<T>. */
    private static Class<?> eventType(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                    return Object.class;
                }
            }
        }
        return Object.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Class<?> type;
        final Callback<?> callback;
        volatile boolean active = true;

        Subscription(Object subscriber, String tag, Class<?> type, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.type = type;
            this.callback = callback;
        }
    }
}
