/*
 * Stand-in for Forge's event bus. register(obj) subscribes every @SubscribeEvent method of obj
 * that takes one event; post(event) calls the listeners whose event type matches, in priority
 * order, stops once the event is cancelled, and answers whether it was.
 */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private record Listener(Object owner, Method method, EventPriority priority) {}

    private final List<Listener> listeners = new ArrayList<>();

    public synchronized void register(Object owner) {
        for (Method method : owner.getClass().getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                listeners.add(new Listener(owner, method, subscribe.priority()));
            }
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public synchronized void unregister(Object owner) {
        listeners.removeIf(listener -> listener.owner() == owner);
    }

    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (event.isCanceled()) break;
            if (!listener.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method().invoke(listener.owner(), event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
