// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a widget with bounds, a message
// and an optional tooltip shown while the mouse is over it.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_339 extends Bounds {
    protected class_2561 message;
    class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_55442() {
        return x + width;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        renderWidget(graphics, mouseX, mouseY, delta);
        if (tooltip != null && isMouseOver(mouseX, mouseY)) {
            graphics.method_64038(class_310.method_1551().field_1772, List.of(tooltip.text()), Optional.empty(), mouseX, mouseY);
        }
    }

    protected void renderWidget(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
