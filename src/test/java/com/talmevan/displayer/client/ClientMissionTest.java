/*
 * Checks how a client mission counts its objectives, when it counts as completed, and how one
 * objective is found and updated by id.
 */
package com.talmevan.displayer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClientMissionTest {

    @Test
    void progressCountsCompletedObjectives() {
        List<ClientObjective> objectives = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            objectives.add(new ClientObjective("o" + i, "Objective " + i, i < 2));
        }
        ClientMission mission = new ClientMission("m", "Mission", objectives, true);
        // The counts below stay at four after the caller's list is cleared, so the mission keeps
        // its own list of objectives.
        objectives.clear();
        // Objectives 0 and 1 of the four are done (i < 2), so progress is 2 / 4 = 0.5.
        assertEquals(0.5, mission.getProgress());
        assertEquals(2, mission.getCompletedObjectivesCount());
        assertEquals(4, mission.getTotalObjectivesCount());
        // A null objective list gives a progress of 0.0 rather than a division by zero.
        assertEquals(0.0, new ClientMission("e", "Empty", null, true).getProgress());
    }

    @Test
    void aMissionIsCompletedOnlyWhenItHasObjectivesAndAllAreDone() {
        // An empty mission is not completed, even though none of its objectives are pending.
        assertFalse(new ClientMission("e", "Empty", List.of(), true).isCompleted());
        ClientMission mission = new ClientMission("m", "Mission", List.of(
                new ClientObjective("a", "A", true), new ClientObjective("b", "B", false)), true);
        assertFalse(mission.isCompleted());
        // An unknown id returns false and changes nothing; a known id returns true once the
        // objective is set.
        assertFalse(mission.updateObjective("missing", true));
        assertTrue(mission.updateObjective("b", true));
        assertTrue(mission.isCompleted());
        assertTrue(mission.getObjective("b").isCompleted());
    }
}
