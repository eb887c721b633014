// Stand-in for Minecraft's CustomPayload (class_8710), so the mod builds and runs without the game.
package net.minecraft;

/** The content of a custom packet, which names its type. */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** A payload type, known by the channel it travels on. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
