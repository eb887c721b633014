/*
 * Holds a single variableKey string under the identifier built from "displayer" and
 * "variable_remove". The key is encoded and decoded as one class_9135.field_48554 value, with
 * nothing before or after it.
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
public record VariableRemovePayload(
        String variableKey
) implements class_8710 {

    public static final class_8710.class_9154<VariableRemovePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "variable_remove"));

    public static final class_9139<class_9129, VariableRemovePayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // A field added to the record needs a write here and a matching read in
                        // the decoder below, placed after this key if it is appended.
                        class_9135.field_48554.encode(buf, payload.variableKey());
                    },
                    buf -> new VariableRemovePayload(
                            class_9135.field_48554.decode(buf)
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
