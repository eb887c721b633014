/*
 * Describes a network message that updates an existing timer by id with a new end time and a
 * paused flag. CODEC writes the string, the long and then the boolean, and reads them back in the
 * same order.
 */
package com.talmevan.displayer.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public record TimerUpdatePayload(String id, long endTime, boolean paused) implements class_8710 {

    public static final class_8710.class_9154<TimerUpdatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("displayer", "timer_update"));

    /**
     * The long end time is written with method_52974 and read with readLong, so both sides must
     * keep this field order.
     */
    public static final class_9139<class_9129, TimerUpdatePayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            class_9135.field_48554.encode(buf, payload.id());
            buf.method_52974(payload.endTime());
            buf.method_52964(payload.paused());
        },
        buf -> new TimerUpdatePayload(
            class_9135.field_48554.decode(buf),
            buf.readLong(),
            buf.readBoolean()
        )
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
