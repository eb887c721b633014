/*
 * Describes a network message asking for a text to be shown: an id, the text, an x/y position, a
 * scale, and fade and background flags. CODEC writes the fields in a fixed order and reads them
 * back in the same order, and ID gives the message its namespaced type.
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
public record DisplayTextPayload(String id, String text, double x, double y, double scale, boolean fade, boolean background) implements class_8710 {

    public static final class_8710.class_9154<DisplayTextPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("displayer", "display_text"));

    /**
     * Decoding relies on Java evaluating constructor arguments left to right, so the reads must
     * stay in the record's order, matching the writes above.
     */
    public static final class_9139<class_9129, DisplayTextPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            class_9135.field_48554.encode(buf, payload.id());
            class_9135.field_48554.encode(buf, payload.text());
            class_9135.field_48553.encode(buf, payload.x());
            class_9135.field_48553.encode(buf, payload.y());
            class_9135.field_48553.encode(buf, payload.scale());
            buf.method_52964(payload.fade());
            buf.method_52964(payload.background());
        },
        buf -> new DisplayTextPayload(
            class_9135.field_48554.decode(buf),
            class_9135.field_48554.decode(buf),
            class_9135.field_48553.decode(buf),
            class_9135.field_48553.decode(buf),
            class_9135.field_48553.decode(buf),
            buf.readBoolean(),
            buf.readBoolean()
        )
    );

    /**
     * Every instance reports the shared static ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
