// Stand-in for Minecraft's Click (intermediary class_11909): a mouse click at x, y.
package net.minecraft;

public record class_11909(double x, double y) {}
