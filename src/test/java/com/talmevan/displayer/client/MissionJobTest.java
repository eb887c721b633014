/*
 * Sends mission payloads through the harness and checks the HUD lines they produce: a title line,
 * then one line per objective, with a different mark and colour once an objective is done. It then
 * covers removing one mission, removing all, and a sync that both replaces the missions and sets
 * the list's position, width and colours.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talmevan.displayer.network.MissionCreatePayload;
import com.talmevan.displayer.network.MissionCreatePayload.ObjectivePayload;
import com.talmevan.displayer.network.MissionRemovePayload;
import com.talmevan.displayer.network.MissionSyncPayload;
import com.talmevan.displayer.network.MissionUpdatePayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MissionJobTest {

    @BeforeAll
    static void startGameAndJoin() throws Exception {
        Main.start();
        Main.joinWorld();
    }

    /**
     * Every mission built here has the same two objectives, both still open.
     */
    private static MissionCreatePayload mission(String id, String title) {
        return new MissionCreatePayload(id, title, List.of(new ObjectivePayload("wood", "Chop logs", false),
                new ObjectivePayload("stone", "Mine stone", false)), true);
    }

    @Test
    void missionsAreDrawnUpdatedRemovedAndSynced() {
        Main.serverSends(MissionCreatePayload.CODEC, mission("m1", "&6Gather"));
        // At the default scale 1.2 a line is 10 px; the title is followed by a 4 px gap.
        assertEquals(List.of("text 10,10 x1.2 #FFFFFFFF shadow \u00a76Gather",
                "text 10,24 x1.2 #FFCCCCCC shadow \u25cb Chop logs",
                "text 10,34 x1.2 #FFCCCCCC shadow \u25cb Mine stone"), Main.renderHud());

        Main.serverSends(MissionUpdatePayload.CODEC, new MissionUpdatePayload("m1", "wood", true));
        // Completing "wood" turns its line green with a check mark; the line stays at 10,24.
        assertEquals("text 10,24 x1.2 #FF00FF00 shadow \u2713 Chop logs", Main.renderHud().get(1));

        Main.serverSends(MissionCreatePayload.CODEC, mission("m2", "Second"));
        Main.serverSends(MissionRemovePayload.CODEC, MissionRemovePayload.remove("m1"));
        // With m1 removed, m2 moves up to the top slot at 10,10.
        assertEquals("text 10,10 x1.2 #FFFFFFFF shadow Second", Main.renderHud().get(0));
        Main.serverSends(MissionRemovePayload.CODEC, MissionRemovePayload.removeAllMissions());
        assertEquals(List.of(), Main.renderHud());

        Main.serverSends(MissionCreatePayload.CODEC, mission("m3", "Gone"));
        // The sync drops m3, which was created just before it, and places the list at the top
        // right with offsets 5 and 20 and a width of 200.
        Main.serverSends(MissionSyncPayload.CODEC, new MissionSyncPayload(List.of(mission("m4", "Synced")), true, "top_right",
                5, 20, 200, "#80000000", "#FF0000", "gray", "blue", false, 1.0f));
        // 427 - 5 - 200 = 222; at scale 1.0 a line is 9 px.
        assertEquals(List.of("text 222,20 #FFFF0000 plain Synced",
                "text 222,33 #FF808080 plain \u25cb Chop logs",
                "text 222,42 #FF808080 plain \u25cb Mine stone"), Main.renderHud());
    }
}
