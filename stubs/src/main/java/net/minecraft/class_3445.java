// Stand-in for Minecraft's Stat (intermediary class_3445): a stat type, a value and the value's formatter.
package net.minecraft;

public final class class_3445<T> {
    private final class_3448<T> type;
    private final T value;
    private final class_3446 formatter;

    class_3445(class_3448<T> type, T value, class_3446 formatter) {
        this.type = type;
        this.value = value;
        this.formatter = formatter;
    }

    public class_3448<T> method_14949() {
        return type;
    }

    public T method_14951() {
        return value;
    }

    public String method_14953(int amount) {
        return formatter.format(amount);
    }
}
