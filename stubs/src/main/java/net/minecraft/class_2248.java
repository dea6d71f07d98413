// Stand-in for Minecraft's Block (intermediary class_2248).
package net.minecraft;

public class class_2248 {
    private final String path;

    class_2248(String path) {
        this.path = path;
    }

    public class_2561 method_9518() {
        return class_2561.method_43471("block.minecraft." + path);
    }

    /** The block an item places, or air. */
    public static class_2248 method_9503(class_1792 item) {
        return item.block != null ? item.block : class_2246.field_10124;
    }
}
