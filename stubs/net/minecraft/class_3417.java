// Stand-in for Minecraft's SoundEvents (class_3417), so the mod builds and runs without the game.
package net.minecraft;

/** The game's sounds that the mod plays. */
public final class class_3417 {
    public static final class_3414 field_17265 = new class_3414(class_2960.method_60655("minecraft", "block.bell.use"));

    private class_3417() {
    }
}
