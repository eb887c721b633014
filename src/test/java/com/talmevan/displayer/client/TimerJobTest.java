/*
 * Runs timers through the harness: creation with placeholder expansion, a bar-style timer's
 * background, pause and resume through update payloads, removal of one and of all, and clearing of
 * timers when a world is joined again. The helper cuts each text draw down to what follows " plain
 * ", so the comparisons see only the rendered string.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talmevan.displayer.network.TimerCreatePayload;
import com.talmevan.displayer.network.TimerRemovePayload;
import com.talmevan.displayer.network.TimerUpdatePayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimerJobTest {

    @BeforeAll
    static void startGameAndJoin() throws Exception {
        Main.start();
        Main.joinWorld();
    }

    private static List<String> texts() {
        // The + 7 skips the length of " plain ".
        return Main.renderHud().stream().filter(d -> d.startsWith("text ")).map(d -> d.substring(d.indexOf(" plain ") + 7)).toList();
    }

    private static TimerCreatePayload timer(String id, String message, long endTime, String style) {
        // Each timer starts now at 50,50, scale 1.0, colour white.
        return new TimerCreatePayload(id, message, endTime, System.currentTimeMillis(), 50, 50, 1.0, style, "white", true);
    }

    @Test
    void timersCountDownPauseResumeAndAreRemoved() throws InterruptedException {
        // 1 day 2 h 3 min 4.5 s from now.
        long end = System.currentTimeMillis() + 93_784_500L;
        Main.serverSends(TimerCreatePayload.CODEC, timer("a", "&e{time} {mm:ss} {dd}d{hh}h{mm}m{ss}s", end, "text"));
        Main.serverSends(TimerCreatePayload.CODEC, timer("b", "Bar", end, "bar"));
        List<String> draws = Main.renderHud();
        // For 93,784.5 s, {time} gives 26h 3m 4s without splitting out days, {mm:ss} gives 1563:04
        // because minutes run past 60, and the last group gives 1d2h3m04s with seconds padded to
        // two digits.
        assertTrue(draws.stream().anyMatch(d -> d.endsWith(" plain \u00a7e26h 3m 4s 1563:04 1d2h3m04s")), draws.toString());
        // The bar's background starts at the anchor, 50% of 427 = 213 and 50% of 240 = 120, and is
        // 200 by 20.
        assertTrue(draws.stream().anyMatch(d -> d.startsWith("fill 213,120 413,140 #FF333333")), draws.toString());

        Main.serverSends(TimerUpdatePayload.CODEC, new TimerUpdatePayload("a", end, true));
        List<String> paused = texts();
        // Over 1.1 s a running timer would drop a second; a paused one shows the same text.
        Thread.sleep(1100);
        assertEquals(paused, texts());

        Main.serverSends(TimerUpdatePayload.CODEC, new TimerUpdatePayload("a", end, false));
        // Resuming does not jump: the text is unchanged right after the update.
        assertEquals(paused, texts());
        Thread.sleep(1100);
        // One more second has passed since resuming, so 4 s becomes 3 s in every placeholder.
        assertTrue(texts().contains("\u00a7e26h 3m 3s 1563:03 1d2h3m03s"), texts().toString());

        Main.serverSends(TimerRemovePayload.CODEC, new TimerRemovePayload("a", false));
        assertEquals(List.of("Bar"), texts());
        Main.serverSends(TimerRemovePayload.CODEC, new TimerRemovePayload("", true));
        assertEquals(List.of(), texts());

        Main.serverSends(TimerCreatePayload.CODEC, timer("c", "Again", end, "text"));
        assertEquals(List.of("Again"), texts());
        // Joining a world again clears the timers, so "c" is no longer drawn.
        Main.joinWorld();
        assertEquals(List.of(), texts());
    }
}
