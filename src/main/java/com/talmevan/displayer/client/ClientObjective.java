package com.talmevan.displayer.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Représentation côté client d'un objectif de mission
 */
@Environment(EnvType.CLIENT)
public class ClientObjective {
    /**
     * Objectives are looked up by this id within their mission.
     */
    private final String id;
    private final String description;
    /**
     * The only mutable field. A mission update changes just this flag, while the id and
     * description stay fixed for the objective's lifetime.
     */
    private boolean completed;

    public ClientObjective(String id, String description, boolean completed) {
        this.id = id;
        this.description = description;
        this.completed = completed;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Mutates this objective in place, so every holder of this instance sees the new state.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
