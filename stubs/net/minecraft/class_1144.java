// Stand-in for Minecraft's SoundManager (class_1144), so the mod builds and runs without the game:
// it plays nothing and records the id of each sound played.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1144 {
    private final List<String> played = new CopyOnWriteArrayList<>();

    public void method_4873(class_1109 sound) {
        played.add(sound.sound().id().toString());
    }

    /** The host's side: the ids of the sounds played so far, in order. */
    public List<String> played() {
        return played;
    }
}
