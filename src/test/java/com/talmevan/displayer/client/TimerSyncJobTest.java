/*
 * Checks that a timer sync payload replaces every existing timer rather than adding to them. A
 * timer created first is absent after the sync, and only the two synced ones are drawn.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talmevan.displayer.network.TimerCreatePayload;
import com.talmevan.displayer.network.TimerSyncPayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimerSyncJobTest {

    @BeforeAll
    static void startGameAndJoin() throws Exception {
        Main.start();
        Main.joinWorld();
    }

    private static TimerCreatePayload timer(String id, double y) {
        long now = System.currentTimeMillis();
        // The message equals the id, so the last word of each draw names the timer; the empty
        // colour gives no background, so only text draws appear.
        return new TimerCreatePayload(id, id, now + 60_000, now, 50, y, 1.0, "text", "", true);
    }

    @Test
    void syncReplacesEveryTimer() {
        Main.serverSends(TimerCreatePayload.CODEC, timer("old", 10));
        Main.serverSends(TimerSyncPayload.CODEC, new TimerSyncPayload(List.of(timer("one", 20), timer("two", 30)), System.currentTimeMillis()));
        // Sorting makes the check independent of draw order.
        assertEquals(List.of("one", "two"), Main.renderHud().stream().map(d -> d.substring(d.lastIndexOf(' ') + 1)).sorted().toList());
    }
}
