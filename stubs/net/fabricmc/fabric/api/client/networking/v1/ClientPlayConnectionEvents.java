// Stand-in for Fabric API's ClientPlayConnectionEvents, so the mod builds and runs without the game.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Events of the client's connection to a server. */
public final class ClientPlayConnectionEvents {
    /** Fired once the client has joined a world and may receive play packets. */
    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, client) -> {
        for (Join listener : listeners) {
            listener.onPlayReady(handler, sender, client);
        }
    });

    private ClientPlayConnectionEvents() {
    }

    /** The stand-in has no network handler or packet sender types: the host passes what it has. */
    @FunctionalInterface
    public interface Join {
        void onPlayReady(Object handler, Object sender, class_310 client);
    }
}
