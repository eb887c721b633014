/*
 * Sends a list of TimerCreatePayload entries together with a server time value. The encoder writes
 * serverTime first, then a count through class_9135.field_48550, then each timer through
 * TimerCreatePayload.CODEC. The decoder reads them in that order, so each timer's own layout comes
 * from that codec.
 */
package com.talmevan.displayer.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload para sincronizar todos los temporizadores activos.
 */
@Environment(EnvType.CLIENT)
public record TimerSyncPayload(
    List<TimerCreatePayload> timers,
    long serverTime // Timestamp del servidor para sincronizar tiempo
) implements class_8710 {
    
    public static final class_8710.class_9154<TimerSyncPayload> ID = new class_8710.class_9154<>(
        class_2960.method_60655("displayer", "timer_sync")
    );
    
    public static final class_9139<class_9129, TimerSyncPayload> CODEC = 
        class_9139.method_56438(
            (payload, buf) -> {
                // serverTime leads the stream even though it is the record's second component, so
                // the decoder must read the long before the count.
                buf.method_52974(payload.serverTime());
                
                // Escribir cantidad de temporizadores
                class_9135.field_48550.encode(buf, payload.timers().size());
                
                // Escribir cada temporizador
                for (TimerCreatePayload timer : payload.timers()) {
                    // The count written above sets how many times the decoder loop calls
                    // TimerCreatePayload.CODEC.decode; a count of 0 gives an empty list.
                    TimerCreatePayload.CODEC.encode(buf, timer);
                }
            },
            buf -> {
                long serverTime = buf.readLong();
                
                // Leer cantidad de temporizadores
                int timerCount = class_9135.field_48550.decode(buf);
                // A plain ArrayList is filled one decoded timer at a time, in the order the timers
                // were encoded.
                List<TimerCreatePayload> timers = new ArrayList<>();
                
                // Leer cada temporizador
                for (int i = 0; i < timerCount; i++) {
                    timers.add(TimerCreatePayload.CODEC.decode(buf));
                }
                
                return new TimerSyncPayload(timers, serverTime);
            }
        );
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
