// Stand-in for Minecraft's Text (class_2561), so the mod builds and runs without the game.
package net.minecraft;

/** A piece of text; formatting codes stay in its string. */
public final class class_2561 {
    private final String string;

    private class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_30163(String string) {
        return new class_2561(string);
    }

    public static class_2561 method_43473() {
        return new class_2561("");
    }

    public String getString() {
        return string;
    }
}
