/*
 * Checks the colour helpers: '&' codes become section-sign codes, six-digit '&#' hex colours
 * expand into a per-digit form, "/n" becomes a new line, and null or plain input passes through.
 * It also pins down what the MiniMessage checks accept and reject.
 */
package com.talmevan.displayer.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextFormattingTest {

    @Test
    void colorUtilConvertsCodesHexColoursAndNewLines() {
        // &#ff8800 becomes §x followed by §f§f§8§8§0§0, one section sign per digit.
        assertEquals("\u00a7cRed \u00a7x\u00a7f\u00a7f\u00a78\u00a78\u00a70\u00a70Orange\n\u00a7lBold", ColorUtil.color("&cRed &#ff8800Orange/n&lBold").getString());
        assertEquals("\u00a7aGo", ColorUtil.colorString("&aGo"));
        // A hex colour needs six digits; a shorter one is left to the plain '&' swap.
        assertEquals("\u00a7#abc", ColorUtil.colorString("&#abc"));
    }

    @Test
    void nullAndPlainTextPassThrough() {
        // null yields an empty text rather than an exception.
        assertEquals("", ColorUtil.color(null).getString());
        assertEquals("", ColorUtil.colorString(null));
        assertEquals("", MiniMessageUtil.processMiniMessage(null).getString());
        assertEquals("", MiniMessageUtil.processMiniMessage("").getString());
        // Without an '&' code "/n" is left as typed; with one, as on the next line, it becomes a
        // new line.
        assertEquals("Plain /n text", MiniMessageUtil.processMiniMessage("Plain /n text").getString());
        assertEquals("\u00a7eYellow\nnext", MiniMessageUtil.processMiniMessage("&eYellow/nnext").getString());
    }

    @Test
    void miniMessageValidationChecksOnlyHexColours() {
        assertFalse(MiniMessageUtil.containsMiniMessage("plain"));
        // Any '&' counts as possible markup, even with a space after it.
        assertTrue(MiniMessageUtil.containsMiniMessage("A & B"));
        assertTrue(MiniMessageUtil.isValidMiniMessage("plain"));
        // Only '&#' sequences are validated; an unknown code such as &z is accepted.
        assertTrue(MiniMessageUtil.isValidMiniMessage("&#12ab34hex &z"));
        // Four hex digits after &# make the string invalid.
        assertFalse(MiniMessageUtil.isValidMiniMessage("&#12abhex"));
    }
}
