/*
 * Carries a single variable change as one client-side packet under the "displayer:variable_update"
 * identifier. It has the same six fields, in the same order, as each record in
 * VariableSyncPayload. The codec writes five strings and then a long.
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
public record VariableUpdatePayload(
        String name,
        String value,
        String scope,
        String owner,
        String type,
        long lastModified
) implements class_8710 {

    public static final class_8710.class_9154<VariableUpdatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "variable_update"));

    public static final class_9139<class_9129, VariableUpdatePayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // No count prefix is written because exactly one record is encoded.
                        class_9135.field_48554.encode(buf, payload.name());
                        class_9135.field_48554.encode(buf, payload.value());
                        class_9135.field_48554.encode(buf, payload.scope());
                        class_9135.field_48554.encode(buf, payload.owner());
                        class_9135.field_48554.encode(buf, payload.type());
                        buf.method_52974(payload.lastModified());
                    },
                    buf -> new VariableUpdatePayload(
                            class_9135.field_48554.decode(buf),
                            class_9135.field_48554.decode(buf),
                            class_9135.field_48554.decode(buf),
                            class_9135.field_48554.decode(buf),
                            class_9135.field_48554.decode(buf),
                            buf.readLong()
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the same static ID for every instance.
        return ID;
    }
}
