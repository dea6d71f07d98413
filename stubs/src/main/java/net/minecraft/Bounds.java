// Stand-in helper for Minecraft's widgets and list entries: a rectangle on screen and its getters.
package net.minecraft;

abstract class Bounds implements class_364 {
    int x;
    int y;
    int width;
    int height;

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
