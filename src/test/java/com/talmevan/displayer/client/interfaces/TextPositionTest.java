/*
 * Checks how a text position maps to screen coordinates on a 320 by 200 screen. Values up to 100
 * are percentages and larger ones are pixels, and the result is clamped to keep the text on screen
 * with a 4 px margin.
 */
package com.talmevan.displayer.client.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class TextPositionTest {

    private static String place(double x, double y, int textWidth, int textHeight) {
        class_243 p = TextPosition.calculateScreenPosition(new TextPosition(x, y), textWidth, textHeight, 320, 200);
        return p.field_1352 + "," + p.field_1351;
    }

    @Test
    void valuesUpTo100ArePercentagesAndLargerOnesArePixels() {
        // 50% of 320 = 160 and 25% of 200 = 50.
        assertEquals("160.0,50.0", place(50, 25, 10, 10));
        // 100 is still a percentage (and then clamped); 101 is a pixel.
        assertEquals("306.0,186.0", place(100, 100, 10, 10));
        assertEquals("101.0,150.0", place(101, 150, 10, 10));
    }

    @Test
    void theTextIsKeptOnScreenWithTheTopLeftEdgeWinning() {
        assertEquals("4.0,4.0", place(0, 0, 10, 10));
        // Clamped to 320 - 50 - 4 = 266 and 200 - 20 - 4 = 176.
        assertEquals("266.0,176.0", place(310, 190, 50, 20));
        // A text larger than the screen would get a negative upper bound; the 4 px top-left margin
        // is applied last and wins.
        assertEquals("4.0,4.0", place(200, 150, 400, 300));
    }
}
