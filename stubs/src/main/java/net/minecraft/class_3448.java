// Stand-in for Minecraft's StatType (intermediary class_3448): a registry of values, one stat per value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3448<T> {
    private final class_2378<T> registry;
    private final String name;
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    class_3448(class_2378<T> registry, String name) {
        this.registry = registry;
        this.name = name;
    }

    public class_2378<T> method_14959() {
        return registry;
    }

    public class_3445<T> method_14956(T value) {
        return method_14955(value, class_3446.DEFAULT);
    }

    public class_3445<T> method_14955(T value, class_3446 formatter) {
        return stats.computeIfAbsent(value, v -> new class_3445<>(this, v, formatter));
    }

    public class_2561 method_30739() {
        return class_2561.method_43471("stat_type.minecraft." + name);
    }
}
