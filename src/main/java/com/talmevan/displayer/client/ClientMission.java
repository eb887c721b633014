/*
 * Holds a mission's id, title, visibility flag and list of ClientObjective objects. Completion is
 * changed one objective at a time through updateObjective. Completed state, progress and counts
 * are computed on demand from the objectives' completed flags. Two missions are equal when their
 * ids match.
 */
package com.talmevan.displayer.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Représentation côté client d'une mission
 */
@Environment(EnvType.CLIENT)

public class ClientMission {
    private final String id;
    private final String title;
    /**
     * The list is a private copy, but the objective objects in it are shared with the caller, so
     * setCompleted here also changes them for the caller.
     */
    private final List<ClientObjective> objectives;
    private boolean visible;

    public ClientMission(String id, String title, List<ClientObjective> objectives, boolean visible) {
        this.id = id;
        this.title = title;
        // A null list becomes an empty mission instead of failing.
        this.objectives = new ArrayList<>(objectives != null ? objectives : Collections.emptyList());
        this.visible = visible;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ClientObjective> getObjectives() {
        // The returned view blocks adding or removing objectives, but the objectives inside can
        // still be changed.
        return Collections.unmodifiableList(objectives);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Met à jour l'état de completion d'un objectif spécifique
     */
    public boolean updateObjective(String objectiveId, boolean completed) {
        // Only the first objective with a matching id is updated; returns false when none matches,
        // for example when objectiveId is null.
        for (ClientObjective objective : objectives) {
            if (objective.getId().equals(objectiveId)) {
                objective.setCompleted(completed);
                return true;
            }
        }
        return false;
    }

    /**
     * Trouve un objectif par son ID
     */
    public ClientObjective getObjective(String objectiveId) {
        // Uses the same first-match rule as updateObjective and returns null when nothing matches.
        return objectives.stream()
                .filter(obj -> obj.getId().equals(objectiveId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Vérifie si tous les objectifs de cette mission sont terminés
     */
    public boolean isCompleted() {
        // The empty check is needed because allMatch is true on an empty stream, which would mark
        // a mission with no objectives as completed.
        return !objectives.isEmpty() && objectives.stream().allMatch(ClientObjective::isCompleted);
    }

    /**
     * Calcule le pourcentage de completion de la mission
     */
    public double getProgress() {
        // Prevents dividing 0 by 0 when there are no objectives.
        if (objectives.isEmpty()) {
            return 0.0;
        }

        long completedCount = objectives.stream()
                .filter(ClientObjective::isCompleted)
                .count();

        // Returns a fraction, not a percentage: 3 completed out of 4 gives 0.75.
        return (double) completedCount / objectives.size();
    }

    /**
     * Nombre d'objectifs terminés
     */
    public int getCompletedObjectivesCount() {
        return (int) objectives.stream()
                .filter(ClientObjective::isCompleted)
                .count();
    }

    /**
     * Nombre total d'objectifs
     */
    public int getTotalObjectivesCount() {
        return objectives.size();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ClientMission that = (ClientMission) obj;
        // Only the id is compared, and hashCode uses the same id, so missions work as hash keys;
        // the id must not be null.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return String.format("ClientMission{id='%s', title='%s', objectives=%d, visible=%s}",
                id, title, objectives.size(), visible);
    }
}
