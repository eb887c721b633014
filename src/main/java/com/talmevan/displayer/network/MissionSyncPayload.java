/*
 * Bundles a list of missions with display settings: position, offsets, width, four colour strings,
 * a shadow flag and a scale. The codec writes a mission count, then each mission through
 * MissionCreatePayload.CODEC, then the settings in declaration order. The decoder reads the same
 * sequence back, so a mismatch anywhere shifts every later field.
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
public record MissionSyncPayload(
        List<MissionCreatePayload> missions,
        boolean enabled,
        String position,
        int xOffset,
        int yOffset,
        int maxWidth,
        String backgroundColor,
        String titleColor,
        String objectiveColor,
        String completedColor,
        boolean shadow,
        float scale
) implements class_8710 {
    public static final class_8710.class_9154<MissionSyncPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("displayer", "mission_sync")
    );

    public static final class_9139<class_9129, MissionSyncPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // The count comes first, written with method_53002 and read with readInt, so the
                // decoder knows how many nested mission encodings come before the enabled flag.
                // With two missions, the stream holds the count 2, then two full mission layouts,
                // then enabled.
                buf.method_53002(payload.missions().size());
                for (MissionCreatePayload mission : payload.missions()) {
                    // Each mission brings its own length-checked strings and objective list, so a
                    // malformed mission makes decoding throw from inside MissionCreatePayload's
                    // readLength.
                    MissionCreatePayload.CODEC.encode(buf, mission);
                }
                buf.method_52964(payload.enabled());
                class_9135.field_48554.encode(buf, payload.position());
                buf.method_53002(payload.xOffset());
                buf.method_53002(payload.yOffset());
                buf.method_53002(payload.maxWidth());
                class_9135.field_48554.encode(buf, payload.backgroundColor());
                class_9135.field_48554.encode(buf, payload.titleColor());
                class_9135.field_48554.encode(buf, payload.objectiveColor());
                class_9135.field_48554.encode(buf, payload.completedColor());
                buf.method_52964(payload.shadow());
                // Scale is a float here, written with method_52941 and read back with readFloat,
                // while KillFeedCreatePayload sends its scale as a double.
                buf.method_52941(payload.scale());
            },
            (buf) -> {
                int missionsCount = buf.readInt();
                List<MissionCreatePayload> missions = new ArrayList<>();
                for (int i = 0; i < missionsCount; i++) {
                    missions.add(MissionCreatePayload.CODEC.decode(buf));
                }
                boolean enabled = buf.readBoolean();
                String position = class_9135.field_48554.decode(buf);
                // xOffset, yOffset and maxWidth are read with readInt in the same order that
                // method_53002 wrote them.
                int xOffset = buf.readInt();
                int yOffset = buf.readInt();
                int maxWidth = buf.readInt();
                String backgroundColor = class_9135.field_48554.decode(buf);
                String titleColor = class_9135.field_48554.decode(buf);
                String objectiveColor = class_9135.field_48554.decode(buf);
                String completedColor = class_9135.field_48554.decode(buf);
                boolean shadow = buf.readBoolean();
                float scale = buf.readFloat();
                
                return new MissionSyncPayload(missions, enabled, position, xOffset, yOffset, maxWidth,
                        backgroundColor, titleColor, objectiveColor, completedColor, shadow, scale);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
