// Stand-in for Minecraft's EntryListWidget (intermediary class_350): lays its entries out in rows from
// its top, one item height apart, draws those inside it (hovered when the mouse is on the row) and
// hands a click to the entry under it. The scroll amount is kept; there is no scroll input.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scroll;
    private E selected;

    /**
     * The client argument is ignored in this stub, while the real list keeps it in a field.
     */
    protected class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    protected void method_25339() {
        entries.clear();
    }

    protected int method_25321(E entry) {
        entry.field_22752 = this;
        entries.add(entry);
        return entries.size() - 1;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public void method_44382(double scroll) {
        // This stub stores the amount as given, while the real list clamps it between zero and its
        // maximum scroll.
        this.scroll = scroll;
    }

    public int method_25322() {
        return 220;
    }

    protected int method_65507() {
        return method_55442() - 6;
    }

    protected void method_57713(class_332 graphics) {
    }

    public class_364 method_25336() {
        return selected;
    }

    public class_364 method_25399() {
        return method_25336();
    }

    private List<E> layOut() {
        List<E> shown = new ArrayList<>();
        int left = method_46426() + method_25368() / 2 - method_25322() / 2;
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            entry.x = left;
            entry.y = method_46427() + 4 + i * itemHeight - (int) scroll;
            entry.width = method_25322();
            entry.height = itemHeight - 4;
            if (entry.y >= method_46427() && entry.y + itemHeight <= method_46427() + method_25364()) shown.add(entry);
        }
        return shown;
    }

    @Override
    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_57713(graphics);
        for (E entry : layOut()) {
            entry.method_25343(graphics, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), delta);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (E entry : layOut()) {
            if (entry.isMouseOver(click.x(), click.y())) return entry.method_25402(click, doubled);
        }
        return false;
    }

    public abstract static class class_351<E extends class_351<E>> extends Bounds {
        protected class_350<E> field_22752;

        public abstract void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta);

        public int method_73380() {
            return x;
        }

        public int method_73382() {
            return y;
        }

        public int method_73385() {
            return y + height / 2;
        }

        public int method_73389() {
            return x + width;
        }
    }
}
