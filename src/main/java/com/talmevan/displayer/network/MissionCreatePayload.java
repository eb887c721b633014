/*
 * Serialises a record of an id, a title, a list of ObjectivePayload entries and a visibility flag.
 * Strings here are written by hand as a length prefix followed by raw UTF-8 bytes. The decoder
 * reads each string back through readLength, which rejects a prefix larger than what is left in
 * the buffer before any array is allocated. MissionSyncPayload embeds this CODEC for each of its
 * missions, so a layout change here also changes that payload.
 */
package com.talmevan.displayer.network;

import java.nio.charset.StandardCharsets;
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
public record MissionCreatePayload(
        String id,
        String title,
        List<ObjectivePayload> objectives,
        boolean visible
) implements class_8710 {

    public static final class_8710.class_9154<MissionCreatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("displayer", "mission_create"));

    public static final class_9139<class_9129, MissionCreatePayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // The prefix counts UTF-8 bytes, not characters: an id of "mé" is 3 bytes,
                        // so 3 goes through method_10804, then those 3 bytes. A null id or title
                        // throws NullPointerException from getBytes.
                        byte[] idBytes = payload.id().getBytes(StandardCharsets.UTF_8);
                        buf.method_10804(idBytes.length);
                        buf.method_52983(idBytes);
                        byte[] titleBytes = payload.title().getBytes(StandardCharsets.UTF_8);
                        buf.method_10804(titleBytes.length);
                        buf.method_52983(titleBytes);
                        // The objective count is written with method_53002 and read back with
                        // readInt. The string prefixes instead go through method_10804 and
                        // method_10816.
                        buf.method_53002(payload.objectives().size());
                        for (ObjectivePayload obj : payload.objectives()) {
                            byte[] objIdBytes = obj.id().getBytes(StandardCharsets.UTF_8);
                            buf.method_10804(objIdBytes.length);
                            buf.method_52983(objIdBytes);
                            byte[] descBytes = obj.description().getBytes(StandardCharsets.UTF_8);
                            buf.method_10804(descBytes.length);
                            buf.method_52983(descBytes);
                            // Each objective takes its id bytes, then its description bytes, then
                            // one boolean, which matches the read loop below.
                            buf.method_52964(obj.completed());
                        }
                        buf.method_52964(payload.visible());
                    },
                    buf -> {
                        // Each string read takes the same three steps: a checked length, a byte
                        // array of that size filled by method_52979, then UTF-8 decoding.
                        int idLength = readLength(buf);
                        byte[] idBytes = new byte[idLength];
                        buf.method_52979(idBytes);
                        String id = new String(idBytes, StandardCharsets.UTF_8);

                        int titleLength = readLength(buf);
                        byte[] titleBytes = new byte[titleLength];
                        buf.method_52979(titleBytes);
                        String title = new String(titleBytes, StandardCharsets.UTF_8);

                        // A count of 0 gives an empty objectives list, and reading moves straight
                        // on to the visible flag.
                        int objectivesCount = buf.readInt();
                        List<ObjectivePayload> objectives = new ArrayList<>();
                        for (int i = 0; i < objectivesCount; i++) {
                            int objIdLength = readLength(buf);
                            byte[] objIdBytes = new byte[objIdLength];
                            buf.method_52979(objIdBytes);
                            String objId = new String(objIdBytes, StandardCharsets.UTF_8);

                            int descLength = readLength(buf);
                            byte[] descBytes = new byte[descLength];
                            buf.method_52979(descBytes);
                            String description = new String(descBytes, StandardCharsets.UTF_8);

                            boolean completed = buf.readBoolean();
                            objectives.add(new ObjectivePayload(objId, description, completed));
                        }

                        boolean visible = buf.readBoolean();
                        return new MissionCreatePayload(id, title, objectives, visible);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Reads a length through method_10816 and throws IndexOutOfBoundsException when it is negative
     * or larger than readableBytes(). A prefix of 10 with 4 readable bytes fails here, with both
     * numbers in the message, before the byte array is created.
     */
    private static int readLength(class_9129 buf) {
        int length = buf.method_10816();
        if (length < 0 || length > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid string length: " + length
                    + " (readable bytes: " + buf.readableBytes() + ")");
        }
        return length;
    }

    // ================================================
    //  Record interno para objetivos usados por Mission
    // ================================================
    @Environment(EnvType.CLIENT)
    public record ObjectivePayload(
            String id,
            String description,
            boolean completed
    ) {
        /**
         * Writes id, description and completed in that order through class_9135.field_48554 and
         * method_52964, and reads them back in the same order.
         */
        public static final class_9139<class_9129, ObjectivePayload> CODEC =
                class_9139.method_56438(
                        (payload, buf) -> {
                            class_9135.field_48554.encode(buf, payload.id());
                            class_9135.field_48554.encode(buf, payload.description());
                            buf.method_52964(payload.completed());
                        },
                        buf -> new ObjectivePayload(
                                class_9135.field_48554.decode(buf),
                                class_9135.field_48554.decode(buf),
                                buf.readBoolean()
                        )
                );
    }
}
