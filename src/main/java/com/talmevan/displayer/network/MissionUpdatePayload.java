/*
 * Holds a mission id, an objective id and a completed flag under the identifier built from
 * "displayer" and "mission_update". They are encoded as two strings through
 * class_9135.field_48554, then one boolean.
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
public record MissionUpdatePayload(String missionId, String objectiveId, boolean completed) implements class_8710 {
    public static final class_8710.class_9154<MissionUpdatePayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("displayer", "mission_update")
    );

    public static final class_9139<class_9129, MissionUpdatePayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // Java's left-to-right argument evaluation makes the decoder read missionId before
                // objectiveId. Swapping these two writes would swap the ids on the receiving side
                // without any error.
                class_9135.field_48554.encode(buf, payload.missionId());
                class_9135.field_48554.encode(buf, payload.objectiveId());
                buf.method_52964(payload.completed());
            },
            (buf) -> new MissionUpdatePayload(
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
