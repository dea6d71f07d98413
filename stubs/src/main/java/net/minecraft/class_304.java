// Stand-in for Minecraft's KeyBinding (intermediary class_304): counts presses until the game reads them.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        // Type, code and category are dropped here; Minecraft keeps them as the binding's default
        // key and category.
        this.translationKey = translationKey;
    }

    public String method_1431() {
        return translationKey;
    }

    public void press() {
        presses++;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
