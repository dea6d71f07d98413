// Stand-in for Minecraft's EntityType (intermediary class_1299).
package net.minecraft;

public final class class_1299<T> {
    private final String path;

    class_1299(String path) {
        this.path = path;
    }

    public String method_5882() {
        return "entity.minecraft." + path;
    }

    public class_2561 method_5897() {
        return class_2561.method_43471(method_5882());
    }
}
