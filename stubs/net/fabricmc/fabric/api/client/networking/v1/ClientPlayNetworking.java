// Stand-in for Fabric API's ClientPlayNetworking, with the client's side of a connection, so the
// mod builds and runs without the game.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Receivers of server-to-client payloads, one per channel. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * Fails for a payload type that PayloadTypeRegistry does not know; returns false when the
     * channel already has a receiver.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(type.id()) == null) {
            throw new IllegalArgumentException("No payload type is registered for " + type.id());
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /**
     * The host's side: the bytes that a server sent on a channel are decoded with the codec
     * registered for it and handed to its receiver. Bytes on a channel with no registered type or
     * receiver are dropped.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_2960 channel, byte[] data) {
        class_9139<class_9129, ? extends class_8710> codec = PayloadTypeRegistry.playS2C().codec(channel);
        PlayPayloadHandler handler = RECEIVERS.get(channel);
        if (codec == null || handler == null) {
            return;
        }
        handler.receive(codec.decode(new class_9129(Unpooled.wrappedBuffer(data))), class_310::method_1551);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Only the client is given here; Fabric's Context also offers the player and a response
     * sender.
     */
    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
