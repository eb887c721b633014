// Stand-in for Minecraft's SoundEvent (class_3414), so the mod builds and runs without the game.
package net.minecraft;

/** A sound, known by its id. */
public record class_3414(class_2960 id) {
}
