// Stand-in for Forge 47 (not the real loader): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object's @SubscribeEvent instance methods, or a class's static ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** A listener whose event type is given, for the stand-in's own lambdas. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Hands the event to every handler of its type or a supertype; true if it was cancelled. */
    boolean post(Event event);
}
