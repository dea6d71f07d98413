// Stand-in for Minecraft's CyclingButtonWidget (intermediary class_5676): a click moves to the next
// value and calls back; it draws "label: value".
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final Function<T, class_2561> valueText;
    private final class_2561 label;
    private final class_5679<T> callback;
    private T value;

    class_5676(int x, int y, int width, int height, class_2561 label, class_5677<T> builder, class_5679<T> callback) {
        super(x, y, width, height, label);
        this.values = builder.values;
        this.valueText = builder.valueText;
        this.label = label;
        this.callback = callback;
        this.value = builder.initial;
        updateMessage();
    }

    public static class_5677<Boolean> method_32614(boolean initial) {
        return new class_5677<Boolean>(on -> class_2561.method_43471(on ? "options.on" : "options.off"), initial)
                .method_32624(Boolean.TRUE, Boolean.FALSE);
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueText, T initial) {
        return new class_5677<>(valueText, initial);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // This stub always steps to the next value, while the real widget steps back when Shift is
        // held and ignores clicks while inactive.
        value = values.get((values.indexOf(value) + 1) % values.size());
        updateMessage();
        callback.onValueChange(this, value);
        return true;
    }

    private void updateMessage() {
        message = label.method_27661().method_10852(class_2561.method_43470(": ")).method_10852(valueText.apply(value));
    }

    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueText;
        private final T initial;
        private List<T> values;

        class_5677(Function<T, class_2561> valueText, T initial) {
            this.valueText = valueText;
            this.initial = initial;
        }

        @SafeVarargs
        public final class_5677<T> method_32624(T... values) {
            this.values = List.of(values);
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label, class_5679<T> callback) {
            return new class_5676<>(x, y, width, height, label, this, callback);
        }
    }
}
