/*
 * Checks that an expired-timer payload plays a bell only once a world has been joined. Before
 * joining nothing is recorded as played; afterwards the bell sound id is.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talmevan.displayer.network.TimerExpiredPayload;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class TimerExpiredJobTest {

    @Test
    void anExpiredTimerRingsTheBellOnceAPlayerIsThere() throws Exception {
        Main.start();
        Main.serverSends(TimerExpiredPayload.CODEC, new TimerExpiredPayload("t", "Time!", 1L));
        // The first payload arrives before joinWorld, so no sound is recorded.
        assertEquals(List.of(), class_310.method_1551().method_1483().played());

        Main.joinWorld();
        Main.serverSends(TimerExpiredPayload.CODEC, new TimerExpiredPayload("t", "Time!", 1L));
        assertEquals(List.of("minecraft:block.bell.use"), class_310.method_1551().method_1483().played());
    }
}
