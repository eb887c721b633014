/*
 * Describes a network message that creates a timer: an id and message, end and start times,
 * position and scale, style and color strings, and a visibility flag. CODEC writes each field in
 * record order, using long writes for the times and a boolean write for the flag, and reads them
 * back in that same order.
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
public record TimerCreatePayload(String id, String message, long endTime, long startTime, 
                                 double x, double y, double scale, String style, String color, boolean visible) implements class_8710 {

    public static final class_8710.class_9154<TimerCreatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("displayer", "timer_create"));

    public static final class_9139<class_9129, TimerCreatePayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            class_9135.field_48554.encode(buf, payload.id());
            class_9135.field_48554.encode(buf, payload.message());
            // The end time is written before the start time, matching the record's component order
            // and the decoder below.
            buf.method_52974(payload.endTime());
            buf.method_52974(payload.startTime());
            class_9135.field_48553.encode(buf, payload.x());
            class_9135.field_48553.encode(buf, payload.y());
            class_9135.field_48553.encode(buf, payload.scale());
            class_9135.field_48554.encode(buf, payload.style());
            class_9135.field_48554.encode(buf, payload.color());
            buf.method_52964(payload.visible());
        },
        buf -> new TimerCreatePayload(
            class_9135.field_48554.decode(buf),
            class_9135.field_48554.decode(buf),
            buf.readLong(),
            buf.readLong(),
            class_9135.field_48553.decode(buf),
            class_9135.field_48553.decode(buf),
            class_9135.field_48553.decode(buf),
            class_9135.field_48554.decode(buf),
            class_9135.field_48554.decode(buf),
            buf.readBoolean()
        )
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
