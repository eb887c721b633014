// Stand-in for Fabric API's PayloadTypeRegistry, so the mod builds and runs without the game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** The codec of each payload type, by channel. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();

    private final Map<class_2960, class_9139<class_9129, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {
    }

    /** Server-to-client payloads of the play phase. */
    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    /** A channel takes one type only: registering it twice fails. */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + id.id() + " is already registered");
        }
    }

    /** The host's side: the codec for a channel, or null when none is registered. */
    public class_9139<class_9129, ? extends class_8710> codec(class_2960 channel) {
        return codecs.get(channel);
    }
}
