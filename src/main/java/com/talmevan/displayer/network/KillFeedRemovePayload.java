/*
 * Pairs an id string with a removeAll flag. They are written and read back in that order under the
 * identifier built from "displayer" and "killfeed_remove".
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
public record KillFeedRemovePayload(
        String id,
        boolean removeAll
) implements class_8710 {

    public static final class_8710.class_9154<KillFeedRemovePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "killfeed_remove"));

    // id, removeAll
    public static final class_9139<class_9129, KillFeedRemovePayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        class_9135.field_48554.encode(buf, payload.id);
                        // The flag goes out through method_52964 and comes back through
                        // readBoolean, after the id has been decoded. Java's left-to-right
                        // argument evaluation in the decoder keeps that order.
                        buf.method_52964(payload.removeAll);
                    },
                    buf -> new KillFeedRemovePayload(
                            class_9135.field_48554.decode(buf), // id
                            buf.readBoolean()                    // removeAll
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
