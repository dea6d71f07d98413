package dev.torbebex.client;

import dev.torbebex.client.api.StatKey;
import dev.torbebex.client.util.Formats;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3445;
import net.minecraft.class_3448;
import net.minecraft.class_7923;

/**
 * The glue between Minecraft's own stats registry and the portable stat
 * references used by the API: {@code (namespace:id, namespace:id)} pairs.
 */
public final class StatRefs {

    private StatRefs() {}

    /** The portable reference of a live client stat, or null if out of registry. */
    public static StatKey key(class_3445<?> stat) {
        // Either id is null when the stat's type or value is missing from its registry, and then
        // no key is produced.
        class_2960 typeId = class_7923.field_41193.method_10221(stat.method_14949());
        class_2960 keyId = keyId(stat);
        return typeId == null || keyId == null ? null
            : new StatKey(typeId.toString(), keyId.toString());
    }

    private static <T> class_2960 keyId(class_3445<T> stat) {
        return stat.method_14949().method_14959().method_10221(stat.method_14951());
    }

    /** The portable reference of a stat type and value, or null if either is unregistered. */
    public static <T> StatKey key(class_3448<T> type, T value) {
        class_2960 typeId = class_7923.field_41193.method_10221(type);
        class_2960 keyId = type.method_14959().method_10221(value);
        return typeId == null || keyId == null ? null
            : new StatKey(typeId.toString(), keyId.toString());
    }

    /** The live stat a canonical reference denotes, if this client can show it. */
    public static Optional<class_3445<?>> resolve(StatKey key) {
        // A null from either parse means the ref is unusable on this client, so the result is
        // empty and nothing is thrown.
        class_2960 typeId = class_2960.method_12829(key.type());
        class_2960 keyId = class_2960.method_12829(key.key());
        if (typeId == null || keyId == null) return Optional.empty();
        @SuppressWarnings({"unchecked", "rawtypes"})
        class_3448<?> type = class_7923.field_41193.method_63535(typeId);
        if (type == null) return Optional.empty();
        return resolveIn(type, keyId);
    }

    private static <T> Optional<class_3445<?>> resolveIn(class_3448<T> type, class_2960 keyId) {
        class_2378<T> registry = type.method_14959();
        // Presence is checked before lookup so that only registered ids produce a stat.
        T value = registry.method_10250(keyId) ? registry.method_63535(keyId) : null;
        return value == null ? Optional.empty() : Optional.of(type.method_14956(value));
    }

    /** The vanilla display formatting of a stat value, or a plain count for stats this client doesn't know. */
    public static String formatValue(StatKey key, long value) {
        Optional<class_3445<?>> stat = resolve(key);
        if (stat.isPresent()) {
            // The vanilla formatter takes an int. For example, 3_000_000_000 clamps to
            // 2_147_483_647 instead of wrapping to a negative number.
            int clamped = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
            return stat.get().method_14953(clamped);
        }
        return Formats.count(value);
    }

    private static volatile Map<String, class_1299<?>> entitiesByDescription;

    /** The entity type whose display-name translation key is {@code key}, if known to this client. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Optional<class_1299<?>> entityByDescriptionKey(String key) {
        Map<String, class_1299<?>> map = entitiesByDescription;
        // Two threads may both build the map with the same content. The volatile write publishes
        // only a fully filled map.
        if (map == null) {
            map = new HashMap<>();
            for (class_1299<?> type : class_7923.field_41177) {
                // If entity types share a translation key, the one iterated last wins.
                map.put(type.method_5882(), type);
            }
            entitiesByDescription = map;
        }
        return Optional.ofNullable(map.get(key));
    }
}
