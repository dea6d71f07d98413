package dev.torbebex.client.api;

/**
 * A portable stat reference as the API knows it: a {@code namespace:id} stat-type
 * ref plus a {@code namespace:id} stat-key ref.
 */
public record StatKey(String type, String key) {

    /** Stable concatenation for cache keys. */
    public String cacheKey() {
        // For example, "minecraft:mined" and "minecraft:stone" give
        // "minecraft:mined|minecraft:stone".
        return type + "|" + key;
    }

    @Override
    public String toString() {
        return type + "/" + key;
    }
}
