// Stand-in for the org.simple.eventbus library (not served by any registry reached here).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers a posted event to every registered method whose tag equals the post's tag and whose
 * parameter accepts the event, always on the main thread.
 */
public class EventBus {
    private static EventBus defaultBus;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static synchronized EventBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new EventBus();
        }
        return defaultBus;
    }

    /** Finds the subscriber's @Subscriber methods with one parameter, private ones included. */
    public void register(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    /**
     * This stub always runs subscribers on the main thread and reposts through a Handler when
     * called from another thread, whereas the library lets each subscriber choose its thread mode.
     */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(event, tag));
            return;
        }
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    s.method.invoke(s.subscriber, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }
    }
}
