// Stand-in for Minecraft's Stats (intermediary class_3468): the stat types and a handful of custom stats.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = type("custom", class_7923.field_41183);
    public static final class_3448<class_2248> MINED = type("mined", class_7923.field_41175);
    public static final class_3448<class_1792> CRAFTED = type("crafted", class_7923.field_41178);
    public static final class_3448<class_1792> USED = type("used", class_7923.field_41178);
    public static final class_3448<class_1299<?>> field_15403 = type("killed", class_7923.field_41177);
    public static final class_3448<class_1299<?>> field_15411 = type("killed_by", class_7923.field_41177);

    public static final class_2960 field_15417 = custom("play_time", class_3446.TIME);
    public static final class_2960 field_15421 = custom("deaths", class_3446.DEFAULT);
    public static final class_2960 field_15414 = custom("mob_kills", class_3446.DEFAULT);
    public static final class_2960 field_15404 = custom("player_kills", class_3446.DEFAULT);
    public static final class_2960 field_15399 = custom("damage_dealt", class_3446.DIVIDE_BY_TEN);
    public static final class_2960 field_15388 = custom("damage_taken", class_3446.DIVIDE_BY_TEN);
    public static final class_2960 field_15428 = custom("jump", class_3446.DEFAULT);
    public static final class_2960 field_15377 = custom("walk_one_cm", class_3446.DISTANCE);

    static {
        // These two stats are only registered in this stub, with no public fields like the ones
        // the real Stats class has for sprint and swim distance.
        custom("sprint_one_cm", class_3446.DISTANCE);
        custom("swim_one_cm", class_3446.DISTANCE);
    }

    private class_3468() {}

    static void bootstrap() {
        // loading this class registers its stats
    }

    private static <T> class_3448<T> type(String name, class_2378<T> registry) {
        return class_7923.field_41193.register(name, new class_3448<>(registry, name));
    }

    private static class_2960 custom(String path, class_3446 formatter) {
        class_2960 id = class_7923.field_41183.register(path, class_2960.method_60655("minecraft", path));
        field_15419.method_14955(id, formatter);
        return id;
    }
}
