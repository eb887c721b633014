/*
 * Writes each network payload with its codec into a fresh buffer and reads it back, requiring an
 * equal payload and no bytes left over. It then checks that mission strings are preceded by their
 * UTF-8 byte length, and that a length larger than the bytes remaining, or a negative one, makes
 * decoding throw.
 */
package com.talmevan.displayer.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    /**
     * The buffer is returned unread, so callers can decode it or inspect its first value.
     */
    private static <T extends class_8710> class_9129 write(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        return buf;
    }

    private static <T extends class_8710> void assertRoundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = write(codec, payload);
        assertEquals(payload, codec.decode(buf));
        // Equality alone would pass if the decoder stopped early; the zero-remaining check catches
        // any field that is written but never read.
        assertEquals(0, buf.readableBytes(), "bytes left after " + payload);
    }

    @Test
    void everyPayloadIsReadBackAsItWasWritten() {
        KillFeedCreatePayload kill = new KillFeedCreatePayload("k1", "Alice", "Bob", "Bow", "\u27b6", 123456789L, "pvp", 1.5, 2.5, 1.2, "modern", "#FF0000", 5);
        MissionCreatePayload mission = new MissionCreatePayload("m1", "Find", List.of(
                new MissionCreatePayload.ObjectivePayload("o1", "Wood", true),
                new MissionCreatePayload.ObjectivePayload("o2", "Stone", false)), true);
        TimerCreatePayload timer = new TimerCreatePayload("t1", "{time}", 5000L, 1000L, 50, 10, 1.0, "bar", "red", true);
        VariableSyncPayload.VariableData variable = new VariableSyncPayload.VariableData("coins", "7", "player", "Alice", "int", 42L);

        assertRoundTrip(DisplayTextPayload.CODEC, new DisplayTextPayload("d", "&aHi", 10.5, 99, 2.0, true, false));
        assertRoundTrip(RemoveTextPayload.CODEC, RemoveTextPayload.removeAll());
        assertRoundTrip(TimerCreatePayload.CODEC, timer);
        // An end time of -1 checks that a negative long survives the round trip.
        assertRoundTrip(TimerUpdatePayload.CODEC, new TimerUpdatePayload("t1", -1L, true));
        assertRoundTrip(TimerRemovePayload.CODEC, new TimerRemovePayload("t1", true));
        // A list holding the same timer twice checks that duplicates are kept and that the long
        // after the list is read in order.
        assertRoundTrip(TimerSyncPayload.CODEC, new TimerSyncPayload(List.of(timer, timer), 77L));
        assertRoundTrip(TimerExpiredPayload.CODEC, new TimerExpiredPayload("t1", "done", 99L));
        assertRoundTrip(KillFeedCreatePayload.CODEC, kill);
        assertRoundTrip(KillFeedRemovePayload.CODEC, new KillFeedRemovePayload("k1", false));
        assertRoundTrip(KillFeedSyncPayload.CODEC, new KillFeedSyncPayload(List.of(kill)));
        assertRoundTrip(MissionCreatePayload.CODEC, mission);
        assertRoundTrip(MissionUpdatePayload.CODEC, new MissionUpdatePayload("m1", "o2", true));
        assertRoundTrip(MissionRemovePayload.CODEC, MissionRemovePayload.remove("m1"));
        // The sync payload carries layout settings as well as missions, and every one of them must
        // round-trip.
        assertRoundTrip(MissionSyncPayload.CODEC, new MissionSyncPayload(List.of(mission), true, "top_right", 5, 6, 200,
                "#80000000", "white", "gray", "#00FF00", false, 1.5f));
        assertRoundTrip(VariableSyncPayload.CODEC, new VariableSyncPayload(List.of(variable, variable)));
        assertRoundTrip(VariableUpdatePayload.CODEC, new VariableUpdatePayload("coins", "8", "player", "Alice", "int", 43L));
        assertRoundTrip(VariableRemovePayload.CODEC, new VariableRemovePayload("coins"));
    }

    @Test
    void missionStringsAreWrittenAsUtf8ByteLengthsAndABadLengthIsRefused() {
        MissionCreatePayload mission = new MissionCreatePayload("misi\u00f3n", "\u65e5\u672c", List.of(
                new MissionCreatePayload.ObjectivePayload("\u00f1", "caf\u00e9 \u2713", false)), false);
        // Accented and non-Latin text must come back unchanged.
        assertRoundTrip(MissionCreatePayload.CODEC, mission);
        // "misión" is 6 characters but 7 bytes.
        assertEquals(7, write(MissionCreatePayload.CODEC, mission).method_10816());

        class_9129 tooLong = new class_9129(Unpooled.buffer());
        // A declared length of 50 with only 10 bytes after it must throw instead of reading past
        // the data.
        tooLong.method_10804(50);
        tooLong.method_52983(new byte[10]);
        assertThrows(IndexOutOfBoundsException.class, () -> MissionCreatePayload.CODEC.decode(tooLong));

        class_9129 negative = new class_9129(Unpooled.buffer());
        // A negative length is refused the same way.
        negative.method_10804(-1);
        negative.method_52983(new byte[10]);
        assertThrows(IndexOutOfBoundsException.class, () -> MissionCreatePayload.CODEC.decode(negative));
    }
}
