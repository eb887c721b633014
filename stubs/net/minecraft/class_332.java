// Stand-in for Minecraft's DrawContext (class_332), so the mod builds and runs without the game: it
// renders nothing and records each fill, border and text as one line, in screen coordinates, a
// text drawn at another scale with that scale after its position.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final class_310 client = class_310.method_1551();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<String> draws = new ArrayList<>();

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    /** A filled rectangle from (x1, y1) to (x2, y2). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add("fill " + point(x1, y1) + " " + point(x2, y2) + " " + hex(color));
    }

    /** A one-pixel outline of the rectangle at (x, y) of that size. */
    public void method_49601(int x, int y, int width, int height, int color) {
        draws.add("border " + point(x, y) + " " + point(x + width, y + height) + " " + hex(color));
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** Returns the x where the text ends. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        String scale = matrices.m00() == 1 ? "" : " x" + matrices.m00();
        draws.add("text " + point(x, y) + scale + " " + hex(color) + (shadow ? " shadow " : " plain ") + text);
        return x + textRenderer.method_1727(text);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_51433(textRenderer, text, x, y, color, true);
    }

    /** The host's side: what was drawn, one line a draw, in order. */
    public List<String> draws() {
        return draws;
    }

    private String point(int x, int y) {
        Vector2f screen = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(screen.x) + "," + Math.round(screen.y);
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }
}
