// Stand-in for Minecraft's PositionedSoundInstance (class_1109), so the mod builds and runs without the game.
package net.minecraft;

/** One playing of a sound at a pitch. */
public record class_1109(class_3414 sound, float pitch) {

    /** A sound heard on the master channel, not placed in the world. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
