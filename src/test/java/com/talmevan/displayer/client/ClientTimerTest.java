/*
 * Checks a client timer's pause and resume arithmetic, its progress as the share of elapsed time,
 * and how its colour string is parsed. Timers are built around the current wall-clock time, so the
 * assertions use tolerances rather than exact milliseconds.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ClientTimerTest {

    /**
     * Only the end time, start time and colour vary; position, scale, style and the last flag stay
     * fixed.
     */
    private static ClientTimer timer(long endTime, long startTime, String color) {
        return new ClientTimer("t", "m", endTime, startTime, 0, 0, 1.0, "text", color, true);
    }

    @Test
    void pauseFreezesTheTimeAndResumeKeepsWhatWasLeft() throws InterruptedException {
        long now = System.currentTimeMillis();
        ClientTimer timer = timer(now + 10_000, now - 10_000, "white");
        timer.setPaused(true);
        long atPause = timer.getRemainingMillis();
        double progressAtPause = timer.getProgress();
        // A paused timer must show the same remaining time after 200 ms of sleep.
        Thread.sleep(200);
        assertEquals(atPause, timer.getRemainingMillis());
        // A second pause does not restart the pause.
        timer.setPaused(true);
        // Resuming moves the end time forward by the paused span, so the remaining time matches
        // the value at the pause to within 50 ms.
        timer.setPaused(false);
        assertFalse(timer.isPaused());
        assertTrue(Math.abs(timer.getRemainingMillis() - atPause) < 50, timer.getRemainingMillis() + " vs " + atPause);
        // The end time moved forward by at least the 200 ms spent paused, and the second pause
        // call did not reset that span.
        assertTrue(timer.getEndTime() >= now + 10_200);
        assertEquals(progressAtPause, timer.getProgress(), 0.002);
    }

    @Test
    void progressIsTheShareOfTimeElapsedAndFullWhenThereIsNone() {
        long now = System.currentTimeMillis();
        // The timer started 2.5 s ago and has 7.5 s left, so 2,500 / 10,000 = 0.25 has elapsed.
        assertEquals(0.25, timer(now + 7_500, now - 2_500, "").getProgress(), 0.01);
        // A zero-length span counts as fully elapsed instead of dividing by zero.
        assertEquals(1.0, timer(now, now, "").getProgress());
        // Past the end, progress is capped at 1.0 and the timer reports itself expired.
        assertEquals(1.0, timer(now - 1, now - 1_000, "").getProgress());
        assertTrue(timer(now - 1, now - 1_000, "").isExpired());
    }

    @Test
    void coloursAreParsedFromHexOrNamesAndFallBackToWhite() {
        assertEquals(new Color(0x12AB34), timer(0, 0, "#12AB34").getParsedColor());
        assertEquals(Color.ORANGE, timer(0, 0, "Orange").getParsedColor());
        // Five hex digits and non-hex digits both fall back to white.
        assertEquals(Color.WHITE, timer(0, 0, "#12AB3").getParsedColor());
        assertEquals(Color.WHITE, timer(0, 0, "#GGGGGG").getParsedColor());
        assertEquals(Color.WHITE, timer(0, 0, null).getParsedColor());
        // The colour string also decides the background: "FALSE" and an empty string give none, a
        // colour name gives one.
        assertFalse(timer(0, 0, "FALSE").hasBackground());
        assertFalse(timer(0, 0, "").hasBackground());
        assertTrue(timer(0, 0, "red").hasBackground());
    }
}
