package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talmevan.displayer.network.TimerCreatePayload;
import com.talmevan.displayer.network.TimerUpdatePayload;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimerRendererTest {

    @BeforeAll
    static void window() {
        // At 400 × 200, the 50% anchor is 200,100.
        class_310.method_1551().method_22683().setScaledSize(400, 200);
    }

    /** One timer centred on the screen, 10.5 s left of 40 s, drawn alone. */
    private static List<String> draws(String message, String style, String color) {
        return draws(message, style, color, 1.0);
    }

    private static List<String> draws(String message, String style, String color, double scale) {
        long now = System.currentTimeMillis();
        TimerRenderer renderer = new TimerRenderer();
        // 10.5 s left of a 40 s span leaves 26.25%.
        renderer.handleTimerCreate(new TimerCreatePayload("t", message, now + 10_500, now - 29_500, 50, 50, scale, style, color, true));
        class_332 context = new class_332();
        renderer.render(context, 0f);
        return context.draws();
    }

    @Test
    void eachStyleDrawsItsOwnWay() {
        // Text: the message, centred over a translucent background.
        assertEquals(List.of("fill 184,92 216,109 #80000000", "text 188,96 #FFFF0000 plain \u00a7aT 10"), draws("&aT {ss}", "text", "red"));

        // Bar: 200 x 20 from the anchor, filled by the share of time left (red under 30%), the message in white.
        List<String> bar = draws("Bar", "bar", "false");
        assertEquals("fill 200,100 400,120 #FF333333", bar.get(0));
        // 26.25% of 200 is 52 px, which is under 30%, so red.
        assertEquals("fill 200,100 252,120 #FFFF0000", bar.get(1));
        assertEquals("text 291,106 #FFFFFFFF plain Bar", bar.get(2));

        // Circle: a disc of fills and MM:SS in the timer's colour; the message is not shown.
        List<String> circle = draws("Circle", "circle", "#00FF00");
        // 10.5 s shows as 00:10, drawn after all the disc fills.
        assertEquals("text 185,96 #FF00FF00 plain 00:10", circle.get(circle.size() - 1));
        assertTrue(circle.size() > 100 && circle.stream().noneMatch(d -> d.contains("Circle")));

        // Compact: the bare remaining time, with no background for "false".
        assertEquals(List.of("text 191,96 #FFFFFFFF plain 10s"), draws("&aignored", "compact", "false"));

        // At scale 2 the timer stays centred on its anchor, the text drawn at the box's scale.
        assertEquals(List.of("fill 168,83 232,117 #80000000", "text 176,91 x2.0 #FFFF0000 plain T 10"), draws("T {ss}", "text", "red", 2.0));
    }

    @Test
    void anExpiredTimerIsDroppedUnlessPaused() {
        long now = System.currentTimeMillis();
        TimerRenderer renderer = new TimerRenderer();
        // Both timers ended 1 s ago, and only the one paused below should survive a render.
        renderer.handleTimerCreate(new TimerCreatePayload("paused", "x", now - 1000, now - 5000, 50, 50, 2.0, "text", "red", true));
        renderer.handleTimerCreate(new TimerCreatePayload("over", "x", now - 1000, now - 5000, 50, 50, 1.0, "text", "red", true));
        renderer.handleTimerUpdate(new TimerUpdatePayload("paused", now - 1000, true));
        class_332 context = new class_332();
        renderer.render(context, 0f);
        // The paused expired timer is drawn grey-backed and labelled with the paused and expired
        // markers.
        assertEquals(List.of("fill 80,79 320,121 #80666666", "text 92,91 x2.0 #FFFF4444 plain \u00a7c[PAUSADO] EXPIRADO"), context.draws());
        // The unpaused expired timer is removed during render, so only one is counted.
        assertEquals("Active timers: 1", renderer.getStats());
        // The removed timer's "x" message is never drawn.
        assertFalse(context.draws().stream().anyMatch(d -> d.endsWith(" x")));
    }
}
