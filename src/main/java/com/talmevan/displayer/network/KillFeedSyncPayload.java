/*
 * Wraps a list of KillFeedCreatePayload entries. The list is serialised with a codec built by
 * class_9135.method_56376 over KillFeedCreatePayload.CODEC, so every element uses that record's
 * field layout.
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

@Environment(EnvType.CLIENT)
public record KillFeedSyncPayload(
        List<KillFeedCreatePayload> entries
) implements class_8710 {

    public static final class_8710.class_9154<KillFeedSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "killfeed_sync"));

    // Usamos un códec para List<KillFeedCreatePayload>
    // y lo mapeamos a/desde KillFeedSyncPayload
    public static final class_9139<class_9129, KillFeedSyncPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // The list codec is built again on every encode and decode call. The
                        // encoder gives it a fresh ArrayList copy of entries, and the decoder
                        // returns the list made by the ArrayList::new factory.
                        class_9135.method_56376(ArrayList::new, KillFeedCreatePayload.CODEC)
                                .encode(buf, new ArrayList<>(payload.entries()));
                    },
                    buf -> new KillFeedSyncPayload(
                            class_9135.method_56376(ArrayList::new, KillFeedCreatePayload.CODEC)
                                    .decode(buf)
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
