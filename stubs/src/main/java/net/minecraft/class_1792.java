// Stand-in for Minecraft's Item (intermediary class_1792); block items keep their block.
package net.minecraft;

public class class_1792 {
    private final String translationKey;
    final class_2248 block;

    class_1792(String translationKey, class_2248 block) {
        this.translationKey = translationKey;
        this.block = block;
    }

    public class_2561 method_63680() {
        return class_2561.method_43471(translationKey);
    }
}
