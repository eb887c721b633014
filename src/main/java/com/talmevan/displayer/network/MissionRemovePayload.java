/*
 * Pairs a mission id with a removeAll flag under the identifier built from "displayer" and
 * "mission_remove". Two factory methods cover the single-id case and the all-missions case.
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
public record MissionRemovePayload(String missionId, boolean removeAll) implements class_8710 {
    public static final class_8710.class_9154<MissionRemovePayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("displayer", "mission_remove")
    );

    public static final class_9139<class_9129, MissionRemovePayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                class_9135.field_48554.encode(buf, payload.missionId());
                // The flag is written after the id, so the decoder reads the string first and the
                // boolean second.
                buf.method_52964(payload.removeAll);
            },
            (buf) -> new MissionRemovePayload(
                    class_9135.field_48554.decode(buf),
                    buf.readBoolean()
            )
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static MissionRemovePayload remove(String missionId) {
        return new MissionRemovePayload(missionId, false);
    }

    public static MissionRemovePayload removeAllMissions() {
        // The all-missions form still carries an id, here an empty string, because the codec
        // writes missionId before the flag in every case.
        return new MissionRemovePayload("", true);
    }
}
