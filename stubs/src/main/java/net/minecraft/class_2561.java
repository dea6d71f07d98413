// Stand-in for Minecraft's Text (intermediary class_2561): literal or translatable content plus appended siblings.
package net.minecraft;

public interface class_2561 {
    class_7417 method_10851();

    class_5250 method_27661();

    /** The text as shown in English: translation keys resolved, siblings appended. */
    String getString();

    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key, new Object[0]));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }

    static class_5250 method_43470(String text) {
        return new class_5250(() -> text);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }
}
