// Stand-in for Minecraft's TextFieldWidget (intermediary class_342). A click focuses the field and
// selects its text, so typed text replaces it; text that fails the filter or the length is refused.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> listener;
    private class_2561 placeholder;
    private boolean selected;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        if (!filter.test(text)) return;
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1890(Predicate<String> filter) {
        this.filter = filter;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** Typed characters: they replace the selection or go at the end. */
    public void type(String typed) {
        String next = selected ? typed : text + typed;
        // Input that would pass maxLength is refused whole; Minecraft's field keeps as many
        // characters as still fit.
        if (next.length() > maxLength || !filter.test(next)) return;
        selected = false;
        method_1852(next);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Any click selects the whole text wherever it lands; Minecraft's field places the cursor
        // at the click instead.
        selected = true;
        return true;
    }

    @Override
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        int y = method_46427() + (method_25364() - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            graphics.method_27535(font, placeholder, method_46426() + 4, y, 0xFF707070);
        } else {
            graphics.method_25303(font, text, method_46426() + 4, y, 0xFFE0E0E0);
        }
    }
}
