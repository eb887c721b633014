package com.talmevan.displayer.client;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Représentation côté client d'un timer
 */
@Environment(EnvType.CLIENT)
public class ClientTimer {
    /**
     * Pause state is encoded in pausedAt: 0 means running, and a positive value is the wall-clock
     * time of the pause.
     */
    private final String id;
    private String message;
    private long endTime;
    private long startTime;
    private long pausedAt;

    // Configuration visuelle
    private final double x, y;
    private final double scale;
    private final String style;
    private final String color;

    // État
    private boolean visible;

    public ClientTimer(String id, String message, long endTime, long startTime,
                       double x, double y, double scale, String style, String color, boolean visible) {
        this.id = id;
        this.message = message;
        this.endTime = endTime;
        this.startTime = startTime;
        this.pausedAt = 0;

        this.x = x;
        this.y = y;
        this.scale = scale;
        this.style = style;
        this.color = color;
        this.visible = visible;
    }

    public String getId() { return id; }
    public String getMessage() { return message; }
    public long getEndTime() { return endTime; }
    public long getStartTime() { return startTime; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getScale() { return scale; }
    public String getStyle() { return style; }
    public String getColor() { return color; }
    public boolean isVisible() { return visible; }
    public boolean isPaused() { return pausedAt > 0; }

    public void setMessage(String message) { this.message = message; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void setPaused(boolean paused) {
        // Repeated pause or resume calls do nothing. This keeps the first pause instant, so the
        // pause duration is not counted twice.
        if (paused && this.pausedAt == 0) {
            // Mettre en pause
            this.pausedAt = System.currentTimeMillis();
        } else if (!paused && this.pausedAt > 0) {
            // Reprendre
            long pauseDuration = System.currentTimeMillis() - this.pausedAt;
            // Moving the start and end later by the pause length keeps the remaining and elapsed
            // time unchanged.
            // Example: 10 s left, paused for 3 s, the end moves 3 s later and 10 s are still left.
            this.endTime += pauseDuration; // Décaler la fin du timer
            this.startTime += pauseDuration;
            this.pausedAt = 0;
        }
    }

    /**
     * Calcule le temps restant en millisecondes
     */
    public long getRemainingMillis() {
        if (isPaused()) {
            // While paused, the remaining time is frozen at its value at the pause instant.
            return Math.max(0, endTime - pausedAt);
        }
        // Never negative. After the end it stays at 0.
        return Math.max(0, endTime - System.currentTimeMillis());
    }

    /**
     * Calcule le temps écoulé depuis le début en millisecondes
     */
    public long getElapsedMillis() {
        if (isPaused()) {
            // Elapsed time also freezes during a pause.
            return pausedAt - startTime;
        }
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Calcule la durée totale du timer en millisecondes
     */
    public long getTotalDuration() {
        // A resume moves start and end together, so pause time is not counted.
        return endTime - startTime;
    }

    /**
     * Calcule la progression (0.0 à 1.0)
     */
    public double getProgress() {
        long total = getTotalDuration();
        // A zero or negative span counts as finished, which also prevents division by zero.
        if (total <= 0) return 1.0;

        long elapsed = getElapsedMillis();
        if (elapsed >= total) return 1.0;

        // Example: 15 s elapsed out of 60 s gives 0.25.
        return (double) elapsed / total;
    }

    /**
     * Vérifie si le timer a expiré
     */
    public boolean isExpired() {
        return getRemainingMillis() <= 0;
    }

    /**
     * Met à jour l'heure de fin (pour les modifications via packet)
     */
    public void updateEndTime(long newEndTime) {
        // Replaces the end outright. Any shift already added by earlier pauses is discarded.
        this.endTime = newEndTime;
    }

    /**
     * Parse la couleur en objet Color Java
     */
    public Color getParsedColor() {
        // Null or empty falls back to white.
        if (color == null || color.isEmpty()) {
            return Color.WHITE;
        }

        // Format hex
        if (color.startsWith("#") && color.length() == 7) {
            try {
                return Color.decode(color);
            } catch (NumberFormatException e) {
                return Color.WHITE;
            }
        }

        // Couleurs nommées
        return switch (color.toLowerCase()) {
            case "red" -> Color.RED;
            case "green" -> Color.GREEN;
            case "blue" -> Color.BLUE;
            case "yellow" -> Color.YELLOW;
            case "white" -> Color.WHITE;
            case "black" -> Color.BLACK;
            case "gray", "grey" -> Color.GRAY;
            case "orange" -> Color.ORANGE;
            case "pink" -> Color.PINK;
            case "cyan" -> Color.CYAN;
            case "magenta" -> Color.MAGENTA;
            default -> Color.WHITE;
        };
    }

    /**
     * Vérifie si le background est activé
     */
    public boolean hasBackground() {
        // Si background est string alors le timer dispose d'un background
        return color != null && !color.equalsIgnoreCase("false") && !color.isEmpty();
    }

    @Override
    public String toString() {
        return String.format("ClientTimer{id='%s', remaining=%dms, paused=%b, visible=%b}",
                id, getRemainingMillis(), isPaused(), visible);
    }
}
