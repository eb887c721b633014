// Stand-in for Minecraft's PacketCodecs (class_9135), so the mod builds and runs without the game.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;

/** The game's codecs for plain values. */
public final class class_9135 {
    private static final int MAX_STRING_LENGTH = 32767;

    /** UTF-8 byte length as a VarInt, then the bytes; at most 32767 characters. */
    public static final class_9139<class_9129, String> field_48554 = class_9139.method_56438(
            (value, buf) -> {
                // This stub throws IllegalArgumentException here, where the game throws netty's
                // EncoderException, and it skips the game's check that the UTF-8 bytes stay within
                // three times the limit.
                if (value.length() > MAX_STRING_LENGTH) {
                    throw new IllegalArgumentException("String of " + value.length() + " characters, past " + MAX_STRING_LENGTH);
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                buf.method_10804(bytes.length);
                buf.method_52983(bytes);
            },
            buf -> {
                int length = buf.method_10816();
                // This stub throws IllegalArgumentException for a bad length, where the game
                // throws netty's DecoderException.
                if (length < 0 || length > MAX_STRING_LENGTH * 3) {
                    throw new IllegalArgumentException("String of " + length + " bytes, past " + MAX_STRING_LENGTH * 3);
                }
                byte[] bytes = new byte[length];
                buf.method_52979(bytes);
                String value = new String(bytes, StandardCharsets.UTF_8);
                if (value.length() > MAX_STRING_LENGTH) {
                    throw new IllegalArgumentException("String of " + value.length() + " characters, past " + MAX_STRING_LENGTH);
                }
                return value;
            });

    public static final class_9139<class_9129, Double> field_48553 =
            class_9139.method_56438((value, buf) -> buf.writeDouble(value), class_9129::readDouble);

    public static final class_9139<class_9129, Integer> field_48550 =
            class_9139.method_56438((value, buf) -> buf.method_10804(value), class_9129::method_10816);

    /** A plain 4-byte int. */
    public static final class_9139<class_9129, Integer> field_49675 =
            class_9139.method_56438((value, buf) -> buf.writeInt(value), class_9129::readInt);

    private class_9135() {
    }

    /** A VarInt count, then the elements. */
    public static <V, C extends Collection<V>> class_9139<class_9129, C> method_56376(IntFunction<C> factory, class_9139<class_9129, V> elementCodec) {
        return class_9139.method_56438(
                (values, buf) -> {
                    buf.method_10804(values.size());
                    for (V value : values) {
                        elementCodec.encode(buf, value);
                    }
                },
                buf -> {
                    int count = buf.method_10816();
                    C values = factory.apply(count);
                    for (int i = 0; i < count; i++) {
                        values.add(elementCodec.decode(buf));
                    }
                    return values;
                });
    }
}
