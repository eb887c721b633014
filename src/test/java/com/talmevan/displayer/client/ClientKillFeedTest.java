/*
 * Checks two values a kill-feed entry derives from its create payload: the formatted message and
 * the parsed colour. The helper fixes every field except the killer and the colour string, so each
 * assertion varies only those two.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talmevan.displayer.network.KillFeedCreatePayload;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ClientKillFeedTest {

    private static ClientKillFeed entry(String killer, String color) {
        return new ClientKillFeed(new KillFeedCreatePayload("k", killer, "Bob", "Bow", "\u27b6", 1L, "pvp", 0, 0, 1.0, "modern", color, 5));
    }

    @Test
    void theMessageLeavesTheKillerOutWhenThereIsNone() {
        assertEquals("Alice \u27b6 Bob", entry("Alice", "").getFormattedMessage());
        // With an empty killer the message starts at the victim and keeps the symbol after it,
        // with no leading space.
        assertEquals("Bob \u27b6", entry("", "").getFormattedMessage());
    }

    @Test
    void coloursAreParsedFromHexOrNamesAndFallBackToWhite() {
        assertEquals(new Color(0x123456), entry("A", "#123456").getParsedColor());
        assertEquals(Color.CYAN, entry("A", "CYAN").getParsedColor());
        // A hex string without six valid digits, an unknown colour name and null all fall back to
        // white instead of failing.
        assertEquals(Color.WHITE, entry("A", "#zz").getParsedColor());
        assertEquals(Color.WHITE, entry("A", "purple").getParsedColor());
        assertEquals(Color.WHITE, entry("A", null).getParsedColor());
    }
}
