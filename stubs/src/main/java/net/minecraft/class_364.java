// Stand-in for Minecraft's Element (intermediary class_364): something that takes a mouse click.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }
}
