/*
 * Holds a record of thirteen fields: names, weapon data, timestamp, position, scale, style, colour
 * and duration. It pairs the record with a fixed identifier and a hand-written codec. The encoder
 * and decoder in CODEC must list the fields in the same order and with matching widths, since
 * nothing in the stream marks where a field starts. KillFeedSyncPayload reuses this CODEC for each
 * element of its list.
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
public record KillFeedCreatePayload(
        String id,
        String killerName,
        String victimName,
        String weaponName,
        String weaponIcon,
        long timestamp,
        String killType,
        double x,
        double y,
        double scale,
        String style,
        String color,
        int durationSeconds
) implements class_8710 {

    /**
     * Built from the pair "displayer" and "killfeed_create". method_56479 returns this same
     * instance for every payload.
     */
    public static final class_8710.class_9154<KillFeedCreatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "killfeed_create"));

    public static final class_9139<class_9129, KillFeedCreatePayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // Adding, removing or reordering a field here needs the same change in the
                        // decoder below. Java evaluates the constructor arguments there from left
                        // to right, so each decode call reads the buffer in this write order.
                        class_9135.field_48554.encode(buf, payload.id);
                        class_9135.field_48554.encode(buf, payload.killerName);
                        class_9135.field_48554.encode(buf, payload.victimName);
                        class_9135.field_48554.encode(buf, payload.weaponName);
                        class_9135.field_48554.encode(buf, payload.weaponIcon);
                        // The timestamp is written with method_52974 and read back with readLong,
                        // so both sides take 8 bytes here. The three doubles and the final int
                        // below are paired in the same way with readDouble and readInt.
                        buf.method_52974(payload.timestamp);
                        class_9135.field_48554.encode(buf, payload.killType);
                        buf.method_52940(payload.x);
                        buf.method_52940(payload.y);
                        buf.method_52940(payload.scale);
                        class_9135.field_48554.encode(buf, payload.style);
                        class_9135.field_48554.encode(buf, payload.color);
                        buf.method_53002(payload.durationSeconds);
                    },
                    buf -> new KillFeedCreatePayload(
                            class_9135.field_48554.decode(buf), // id
                            class_9135.field_48554.decode(buf), // killerName
                            class_9135.field_48554.decode(buf), // victimName
                            class_9135.field_48554.decode(buf), // weaponName
                            class_9135.field_48554.decode(buf), // weaponIcon
                            buf.readLong(),                     // timestamp
                            class_9135.field_48554.decode(buf), // killType
                            buf.readDouble(),                   // x
                            buf.readDouble(),                   // y
                            buf.readDouble(),                   // scale
                            class_9135.field_48554.decode(buf), // style
                            class_9135.field_48554.decode(buf), // color
                            buf.readInt()                       // durationSeconds
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
