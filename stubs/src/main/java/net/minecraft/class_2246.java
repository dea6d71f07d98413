// Stand-in for Minecraft's Blocks (intermediary class_2246); the blocks themselves are registered in class_7923.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", "air"));

    private class_2246() {}
}
