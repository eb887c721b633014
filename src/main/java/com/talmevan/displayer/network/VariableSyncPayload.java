/*
 * Carries a batch of variable records in one client-side packet under the
 * "displayer:variable_sync" identifier. The codec writes a record count and then, for each record,
 * five strings followed by a long. The decoder reads them back in exactly that order, so the
 * encode and decode lambdas must always change together.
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
public record VariableSyncPayload(List<VariableData> variables) implements class_8710 {

    public static final class_8710.class_9154<VariableSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "variable_sync"));

    public static final class_9139<class_9129, VariableSyncPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // The count goes first so the decoder knows how many records follow; an
                        // empty list writes only a zero count.
                        class_9135.field_49675.encode(buf, payload.variables().size());
                        for (VariableData variable : payload.variables()) {
                            // Writes must stay in step with the reads below, or later values would
                            // land in the wrong fields.
                            class_9135.field_48554.encode(buf, variable.name());
                            class_9135.field_48554.encode(buf, variable.value());
                            class_9135.field_48554.encode(buf, variable.scope());
                            class_9135.field_48554.encode(buf, variable.owner());
                            class_9135.field_48554.encode(buf, variable.type());
                            // The timestamp is written last as a raw long, matching readLong at
                            // the end of each decoded record.
                            buf.method_52974(variable.lastModified());
                        }
                    },
                    buf -> {
                        int variableCount = class_9135.field_49675.decode(buf);
                        List<VariableData> variables = new ArrayList<>();
                        // A count of zero skips the loop and yields an empty list.
                        for (int i = 0; i < variableCount; i++) {
                            String name = class_9135.field_48554.decode(buf);
                            String value = class_9135.field_48554.decode(buf);
                            String scope = class_9135.field_48554.decode(buf);
                            String owner = class_9135.field_48554.decode(buf);
                            String type = class_9135.field_48554.decode(buf);
                            long lastModified = buf.readLong();
                            variables.add(new VariableData(name, value, scope, owner, type, lastModified));
                        }
                        return new VariableSyncPayload(variables);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the same static ID for every instance.
        return ID;
    }

    @Environment(EnvType.CLIENT)
    public record VariableData(String name, String value, String scope, String owner, String type, long lastModified) {}
}
