// Stand-in for Minecraft's Window (class_1041), so the mod builds and runs without the game.
package net.minecraft;

/** The game window's scaled size, which the host sets. */
public class class_1041 {
    private int scaledWidth;
    private int scaledHeight;

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }

    /** The host's side: the scaled size of the HUD. */
    public void setScaledSize(int width, int height) {
        this.scaledWidth = width;
        this.scaledHeight = height;
    }
}
