// Stand-in for Minecraft's GameRules (not the real game): registered boolean rules, and one
// level's values of them (each its default until set).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new HashMap<>();
    private final Map<String, Boolean> values = new HashMap<>();

    public enum Category { PLAYER }

    public static class Type<T> {
        final boolean defaultValue;

        Type(boolean defaultValue) { this.defaultValue = defaultValue; }
    }

    public static class Key<T> {
        final String name;
        final Type<T> type;

        Key(String name, Type<T> type) {
            this.name = name;
            this.type = type;
        }
    }

    public static class BooleanValue {
        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(defaultValue); }
    }

    /**
     * A name registered twice silently replaces the earlier key here, where Minecraft throws on a
     * duplicate registration.
     */
    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, type);
        KEYS.put(name, key);
        return key;
    }

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key.name, key.type.defaultValue); }

    /** The host's `gamerule` command. */
    public void set(String name, boolean value) {
        if (!KEYS.containsKey(name)) throw new IllegalArgumentException("unknown game rule " + name);
        values.put(name, value);
    }
}
