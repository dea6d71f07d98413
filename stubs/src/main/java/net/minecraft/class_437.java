// Stand-in for Minecraft's Screen (intermediary class_437): init lays out widgets (then Fabric's
// AFTER_INIT runs), render draws them, a click goes to the widget under the mouse and focuses it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> widgets = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        focused = null;
        method_25426();
        ScreenEvents.AFTER_INIT.handlers().forEach(handler -> handler.afterInit(client, this, width, height));
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_339 widget : List.copyOf(widgets)) widget.method_25394(graphics, mouseX, mouseY, delta);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 widget : List.copyOf(widgets)) {
            if (widget.isMouseOver(click.x(), click.y())) {
                focused = widget;
                return widget.method_25402(click, doubled);
            }
        }
        return false;
    }

    /** The live list of this screen's widgets (Fabric's Screens.getButtons hands it out). */
    public List<class_339> widgets() {
        return widgets;
    }

    public class_339 focused() {
        return focused;
    }
}
