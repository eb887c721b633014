// Stand-in for Minecraft's RenderTickCounter (class_9779), so the mod builds and runs without the game.
package net.minecraft;

/** Time within the current tick, handed to the HUD callback. */
@FunctionalInterface
public interface class_9779 {
    /** The partial tick, from 0 to 1. */
    float method_60637(boolean ignoreFreeze);
}
