// Stand-in for Forge's event bus (not the real Forge): calls the static listeners whose parameter
// takes the posted event, by priority, until one cancels it.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Method listener) {
        listener.setAccessible(true);
        listeners.add(listener);
        listeners.sort(Comparator.comparing(m -> m.getAnnotation(SubscribeEvent.class).priority()));
    }

    /** Returns whether the event was cancelled. */
    public boolean post(Event event) {
        for (Method listener : List.copyOf(listeners)) {
            // A cancelled event stops here; Forge still calls listeners marked receiveCanceled.
            if (event.isCanceled()) break;
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
        return event.isCanceled();
    }
}
