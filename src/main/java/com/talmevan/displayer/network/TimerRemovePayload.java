/*
 * Describes a network message that removes a timer by id, or all timers when the flag is set.
 * CODEC writes the id and then the flag, and reads them back in that order.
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
public record TimerRemovePayload(String id, boolean allTimers) implements class_8710 {

    public static final class_8710.class_9154<TimerRemovePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("displayer", "timer_remove"));

    /**
     * Only the id and the flag go on the wire; the id is sent even when allTimers is true.
     */
    public static final class_9139<class_9129, TimerRemovePayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            class_9135.field_48554.encode(buf, payload.id());
            buf.method_52964(payload.allTimers());
        },
        buf -> new TimerRemovePayload(
            class_9135.field_48554.decode(buf),
            buf.readBoolean()
        )
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
