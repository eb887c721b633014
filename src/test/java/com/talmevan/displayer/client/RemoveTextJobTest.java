/*
 * Checks that removing a text fades it out before it disappears, and that the remove-all payload
 * clears every text. Three texts are shown, one is removed, and the alpha byte of its draw colour
 * is read while it fades.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talmevan.displayer.network.DisplayTextPayload;
import com.talmevan.displayer.network.RemoveTextPayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RemoveTextJobTest {

    @BeforeAll
    static void startGame() throws Exception {
        Main.start();
    }

    private static List<String> texts() {
        return Main.renderHud().stream().filter(d -> d.startsWith("text ")).toList();
    }

    @Test
    void oneTextFadesOutThenAnEmptyIdRemovesEveryText() throws InterruptedException {
        List<String> ids = List.of("a", "b", "c");
        for (int i = 0; i < ids.size(); i++) {
            // Each text sits 30 units below the previous one (20, 50, 80), so none of them
            // overlap.
            Main.serverSends(DisplayTextPayload.CODEC, new DisplayTextPayload(ids.get(i), "text " + ids.get(i), 50, 20 + 30 * i, 1.0, false, false));
        }
        Main.serverSends(RemoveTextPayload.CODEC, RemoveTextPayload.remove("a"));

        // At 50 ms the removed text is still drawn, with an alpha below FF.
        Thread.sleep(50);
        List<String> fading = texts().stream().filter(d -> d.endsWith("text a")).toList();
        assertEquals(1, fading.size());
        assertTrue(fading.get(0).matches("text \\S+ #[0-9A-E][0-9A-F]FFFFFF shadow text a"), fading.get(0));

        // About 300 ms after removal the faded text is gone and the other two remain; sorting
        // makes the check independent of draw order.
        Thread.sleep(250);
        assertEquals(List.of("text b", "text c"), texts().stream().map(d -> d.substring(d.lastIndexOf("text "))).sorted().toList());

        Main.serverSends(RemoveTextPayload.CODEC, RemoveTextPayload.removeAll());
        // As with the single removal, the test waits 250 ms before expecting no text at all.
        Thread.sleep(250);
        assertEquals(List.of(), texts());
    }
}
