/*
 * Runs the client through the test harness: the server sends display-text payloads, one HUD frame
 * is rendered, and the test reads the resulting draw strings. It checks percentage placement, '&'
 * code conversion, clamping to the screen edge, the order of background and text, and that a
 * second payload with the same id replaces the first.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talmevan.displayer.network.DisplayTextPayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DisplayTextJobTest {

    @BeforeAll
    static void startGame() throws Exception {
        Main.start();
    }

    @Test
    void textIsDrawnConvertedClampedOverItsBackgroundAndReplacedById() {
        // 50% of 427 is 213.5; 100% of 240 is clamped to 240 - (9 + 2 * 4) - 4 = 219.
        Main.serverSends(DisplayTextPayload.CODEC, new DisplayTextPayload("a", "&cHello", 50, 100, 1.0, false, true));
        // An x of 200 is above 100, so it is read as pixels rather than as a percentage.
        Main.serverSends(DisplayTextPayload.CODEC, new DisplayTextPayload("b", "Other", 200, 10, 1.0, false, false));

        List<String> draws = Main.renderHud();
        int text = draws.indexOf("text 198,219 #FFFFFFFF shadow \u00a7cHello");
        // Both are centred on their x. The rounded background's first row, 30 + 2 * 4 wide, starting 4 px above the text.
        int background = draws.indexOf("fill 195,215 231,216 #BA000000");
        // The background must come before the text in the draw list, or it would be painted over
        // the text.
        assertTrue(background >= 0 && text > background, draws.toString());
        assertTrue(draws.contains("text 185,24 #FFFFFFFF shadow Other"), draws.toString());

        // Resending id "a" replaces the old text instead of adding a second one, and leaves "b" as
        // it was.
        Main.serverSends(DisplayTextPayload.CODEC, new DisplayTextPayload("a", "&aBye", 50, 100, 1.0, false, true));
        draws = Main.renderHud();
        assertFalse(draws.stream().anyMatch(d -> d.endsWith("Hello")), draws.toString());
        assertEquals(1, draws.stream().filter(d -> d.endsWith("\u00a7aBye")).count(), draws.toString());
        assertTrue(draws.contains("text 185,24 #FFFFFFFF shadow Other"), draws.toString());
    }
}
