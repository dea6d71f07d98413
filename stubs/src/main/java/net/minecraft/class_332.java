// Stand-in for Minecraft's DrawContext (intermediary class_332): records each drawn string with its
// position and each tooltip with its lines, so a frame can be printed as text. Fills are not recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_332 {
    private final List<String> drawn = new ArrayList<>();

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        drawn.add("text " + x + "," + y + " " + text);
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        method_25303(font, text.getString(), x, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        String shown = text.getString();
        method_25303(font, shown, centerX - font.method_1727(shown) / 2, y, color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_64038(class_327 font, List<class_2561> lines, Optional<?> data, int x, int y) {
        drawn.add("tooltip " + x + "," + y);
        lines.forEach(line -> drawn.add("  | " + line.getString()));
    }

    public List<String> drawn() {
        return drawn;
    }
}
