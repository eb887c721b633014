package com.talmevan.displayer.client.interfaces;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/**
 * Represents a 2D screen position for rendering text.
 *
 * Values up to 100 are treated as percentages of the screen dimensions,
 * larger values as absolute pixel coordinates. The resulting screen
 * position is returned as a {@link class_243}.
 */
@Environment(EnvType.CLIENT)
public class TextPosition {
    private final double x;
    private final double y;

    public TextPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Returns the X coordinate value (pixels or percentage). */
    public double getX() { return x; }
    /** Returns the Y coordinate value (pixels or percentage). */
    public double getY() { return y; }

    public static class_243 calculateScreenPosition(TextPosition position, int textWidth, int textHeight, int screenWidth, int screenHeight) {
        double finalX = position.getX();
        double finalY = position.getY();

        // A value of exactly 100 is still a percentage, so x=100 on a 320-wide screen gives 320,
        // while 101 means pixel 101.
        if (finalX <= 100) {
            finalX = (finalX / 100.0) * screenWidth;
        }
        if (finalY <= 100) {
            finalY = (finalY / 100.0) * screenHeight;
        }

        // Clamp so the full string (w × h px) stays on-screen with a small inset
        finalX = Math.max(4, Math.min(screenWidth - textWidth - 4, finalX));
        // If the text is larger than the screen, min() goes below 4 and max() forces the value to
        // 4, so the top/left edge wins.
        finalY = Math.max(4, Math.min(screenHeight - textHeight - 4, finalY));

        // Z is unused for 2D HUD placement and is left at 0.
        return new class_243(finalX, finalY, 0);
    }
}
