package dev.torbebex.client.ui;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jspecify.annotations.Nullable;

/**
 * Base entry list with a narrower row area, an inset scrollbar, no list background and a public
 * accessor for the focused child.
 */
abstract class GrimList<E extends class_4280.class_4281<E>> extends class_4280<E> {
    protected static final int SCROLLBAR_WIDTH = 6;

    GrimList(class_310 minecraft, int width, int height, int top, int entryHeight) {
        super(minecraft, width, height, top, entryHeight);
    }

    @Override
    public int method_25322() {
        // The row area is the list width less SCROLLBAR_WIDTH and 10, so a 300-wide list gives 284.
        return this.method_25368() - SCROLLBAR_WIDTH - 10;
    }

    /** Sits the scrollbar just inside the right edge of the list. */
    @Override
    protected int method_65507() {
        // The extra 1 leaves a pixel between the bar and method_55442().
        return this.method_55442() - SCROLLBAR_WIDTH - 1;
    }

    @Override
    protected void method_57713(class_332 graphics) {
        // Intentionally draws nothing.
    }

    @Override
    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }
}
