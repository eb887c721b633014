// Stand-in for Fabric Loader's ClientModInitializer, so the mod builds and runs without the game.
package net.fabricmc.api;

/** A mod's "client" entrypoint, called after every "main" entrypoint on the client. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
