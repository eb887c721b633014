/*
 * Describes a network message that carries only a text id for removal, with CODEC writing and
 * reading that one string. The two static helpers just wrap a string in the record.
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
public record RemoveTextPayload(String id) implements class_8710 {

    public static final class_8710.class_9154<RemoveTextPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("displayer", "remove_text"));

    public static final class_9139<class_9129, RemoveTextPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            class_9135.field_48554.encode(buf, payload.id());
        },
        buf -> new RemoveTextPayload(class_9135.field_48554.decode(buf))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Builds the payload with an empty id and nothing else; no other meaning is set here.
     */
    public static RemoveTextPayload removeAll() {
        return new RemoveTextPayload("");
    }

    public static RemoveTextPayload remove(String id) {
        return new RemoveTextPayload(id);
    }
}
