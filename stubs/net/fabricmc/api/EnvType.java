// Stand-in for Fabric Loader's EnvType, so the mod builds and runs without the game.
package net.fabricmc.api;

/** The side a class belongs to. */
public enum EnvType {
    CLIENT,
    SERVER
}
