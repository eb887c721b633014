/*
 * Holds a timer id, a message and an expiry timestamp under the identifier built from "displayer"
 * and "timer_expired". They are written as two strings and then a long.
 */
package com.talmevan.displayer.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload enviado cuando un temporizador expira
 */
@Environment(EnvType.CLIENT)
public record TimerExpiredPayload(
        String id,               // ID del temporizador
        String message,          // Mensaje a mostrar cuando expira
        long expiredAt          // Timestamp cuando expiró
) implements class_8710 {

    public static final class_8710.class_9154<TimerExpiredPayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("displayer", "timer_expired"));

    public static final class_9139<class_9129, TimerExpiredPayload> CODEC = 
        class_9139.method_56438(
            (payload, buf) -> {
                // id comes before message; both go through class_9135.field_48554, and the
                // decoder's argument order mirrors this.
                class_9135.field_48554.encode(buf, payload.id());
                class_9135.field_48554.encode(buf, payload.message());
                // expiredAt is the last field, written with method_52974 and read back with
                // readLong. A field added after it must be added to both the encoder and the
                // decoder.
                buf.method_52974(payload.expiredAt());
            },
            buf -> new TimerExpiredPayload(
                class_9135.field_48554.decode(buf),
                class_9135.field_48554.decode(buf),
                buf.readLong()
            )
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
