// Stand-in for Minecraft's Registries (intermediary class_7923), holding a handful of real vanilla entries.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    /**
     * These registries hold only the entries registered below, and an unknown id gives null here,
     * whereas the game's block registry falls back to air.
     */
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
    public static final class_2378<class_2960> field_41183 = new class_2378<>();
    public static final class_2378<class_3448<?>> field_41193 = new class_2378<>();

    static {
        field_41175.register("air", new class_2248("air"));
        for (String path : List.of("stone", "dirt", "oak_log", "diamond_ore", "deepslate_iron_ore")) {
            class_2248 block = field_41175.register(path, new class_2248(path));
            field_41178.register(path, new class_1792("block.minecraft." + path, block));
        }
        for (String path : List.of("diamond", "bread", "bow", "diamond_pickaxe")) {
            field_41178.register(path, new class_1792("item.minecraft." + path, null));
        }
        for (String path : List.of("zombie", "skeleton", "creeper", "spider", "cow", "player")) {
            field_41177.register(path, new class_1299<>(path));
        }
        class_3468.bootstrap();
    }

    private class_7923() {}
}
