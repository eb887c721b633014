/*
 * Drives the kill feed end to end through the harness: entries are created, removed one at a time
 * or all at once, replaced by a sync, and faded out when their time runs out. Rows slide into
 * place, so the test sleeps and renders many frames before comparing positions. It reads fade
 * state from the alpha byte of each row's background fill, which is drawn two entries before that
 * row's text.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talmevan.displayer.network.KillFeedCreatePayload;
import com.talmevan.displayer.network.KillFeedRemovePayload;
import com.talmevan.displayer.network.KillFeedSyncPayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KillFeedJobTest {

    @BeforeAll
    static void startGameAndJoin() throws Exception {
        Main.start();
        Main.joinWorld();
    }

    /**
     * The last argument is how long the entry stays, in seconds; the sync below uses 1 and 10 so
     * that exactly one entry expires.
     */
    private static KillFeedCreatePayload kill(String id, String killer, String victim, long timestamp, int seconds) {
        return new KillFeedCreatePayload(id, killer, victim, "Sword", "\u2694", timestamp, "pvp", 0, 0, 1.0, "modern", "#FF5555", seconds);
    }

    /** Enough frames for the rows' slide up to settle, as the game renders them. */
    private static List<String> settledFrame() {
        List<String> draws = List.of();
        // Only the last of sixty frames is returned, by which time the slide has settled.
        for (int frame = 0; frame < 60; frame++) {
            draws = Main.renderHud();
        }
        return draws;
    }

    private static List<String> texts(List<String> draws) {
        return draws.stream().filter(d -> d.startsWith("text ")).toList();
    }

    @Test
    void entriesStackAtTheTopRightAreRemovedSyncedAndFadeOut() throws InterruptedException {
        Main.serverSends(KillFeedCreatePayload.CODEC, kill("k1", "Alice", "Bob", 1, 10));
        Main.serverSends(KillFeedCreatePayload.CODEC, kill("k2", "", "Carl", 2, 10));
        Thread.sleep(350);
        // Right-aligned 10 px from the right edge of 427, rows 25 px apart; "Alice ⚔ Bob" is 66 px.
        assertEquals(List.of("text 351,10 #FFFF5555 plain Alice \u2694 Bob", "text 381,35 #FFFF5555 plain Carl \u2694"),
                texts(settledFrame()));

        Main.serverSends(KillFeedRemovePayload.CODEC, new KillFeedRemovePayload("k2", false));
        assertEquals(1, texts(Main.renderHud()).size());
        // An empty id with the all flag set clears every entry, so the frame draws nothing at all.
        Main.serverSends(KillFeedRemovePayload.CODEC, new KillFeedRemovePayload("", true));
        assertEquals(List.of(), Main.renderHud());

        Main.serverSends(KillFeedCreatePayload.CODEC, kill("k3", "Dan", "Eve", 3, 10));
        // The sync drops k3 and shows two entries, one lasting 1 s and one lasting 10 s.
        Main.serverSends(KillFeedSyncPayload.CODEC, new KillFeedSyncPayload(List.of(kill("short", "Fay", "Gus", 4, 1), kill("long", "Hal", "Ivy", 5, 10))));
        // After 700 ms the 1 s entry is fading but still drawn.
        Thread.sleep(700);
        List<String> draws = Main.renderHud();
        List<String> texts = texts(draws);
        assertEquals(2, texts.size(), draws.toString());
        assertTrue(texts.get(0).endsWith("Fay \u2694 Gus") && texts.get(1).endsWith("Hal \u2694 Ivy"), texts.toString());
        // The short entry is fading: its background is no longer opaque, the other's is.
        String fadingBackground = draws.get(draws.indexOf(texts.get(0)) - 2);
        // An alpha byte below FF means this background is partly transparent.
        assertTrue(fadingBackground.matches("fill .* #[0-9A-E][0-9A-F]000000"), fadingBackground);
        assertTrue(draws.get(draws.indexOf(texts.get(1)) - 2).endsWith(" #FF000000"), draws.toString());

        // After about 1.1 s in total the 1 s entry is gone and only the 10 s entry remains.
        Thread.sleep(400);
        texts = texts(Main.renderHud());
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).endsWith("Hal \u2694 Ivy"), texts.toString());

        // At scale 2 the text is drawn at that scale, its right edge on the anchor.
        Main.serverSends(KillFeedRemovePayload.CODEC, new KillFeedRemovePayload("", true));
        Main.serverSends(KillFeedCreatePayload.CODEC, new KillFeedCreatePayload("big", "Jo", "Kim", "Bow", "\u2694", 6, "pvp", 0, 0, 2.0, "minimal", "#FF5555", 10));
        Thread.sleep(350);
        // The scaled draw carries an x2.0 marker, and its x is 321 rather than the unscaled rows'
        // larger x.
        assertEquals(List.of("text 321,10 x2.0 #FFFF5555 plain Jo \u2694 Kim"), texts(Main.renderHud()));
    }
}
