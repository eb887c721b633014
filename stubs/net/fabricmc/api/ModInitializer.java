// Stand-in for Fabric Loader's ModInitializer, so the mod builds and runs without the game.
package net.fabricmc.api;

/** A mod's "main" entrypoint, called once when the game loads its mods. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
