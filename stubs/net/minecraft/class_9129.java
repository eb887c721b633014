// Stand-in for Minecraft's RegistryByteBuf (class_9129), so the mod builds and runs without the game.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** The play-phase packet buffer: a netty ByteBuf with the game's writers and VarInts. */
public class class_9129 extends WrappedByteBuf {

    public class_9129(ByteBuf buf) {
        super(buf);
    }

    public class_9129 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    public class_9129 method_52974(long value) {
        writeLong(value);
        return this;
    }

    public class_9129 method_52940(double value) {
        writeDouble(value);
        return this;
    }

    public class_9129 method_53002(int value) {
        writeInt(value);
        return this;
    }

    public class_9129 method_52941(float value) {
        writeFloat(value);
        return this;
    }

    public class_9129 method_52983(byte[] bytes) {
        writeBytes(bytes);
        return this;
    }

    /** Fills the array from the buffer; fails when fewer bytes are left. */
    public class_9129 method_52979(byte[] bytes) {
        readBytes(bytes);
        return this;
    }

    /** 7 bits a byte, low bits first, the high bit set on every byte but the last. */
    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt longer than 5 bytes");
    }
}
