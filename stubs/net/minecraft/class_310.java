// Stand-in for Minecraft's MinecraftClient (class_310), so the mod builds and runs without the game.
package net.minecraft;

/** The running client: one instance, with its text renderer, window and sound manager. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The player; null until the host joins a world. */
    public Object field_1724;
    /** The world; null until the host joins a world. */
    public Object field_1687;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** The stand-in has one thread, which is the render thread: the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
