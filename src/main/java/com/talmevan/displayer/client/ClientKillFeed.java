/*
 * Holds one kill feed entry on the client, built from a KillFeedCreatePayload whose display fields
 * it copies and keeps unchanged. Age, progress and the removal check are all measured from a
 * creation time taken on the client clock. KillFeedRenderer writes alpha, vertical offset and
 * slide offset on each frame and reads them back to draw the entry. The entry also builds its
 * display text and turns the colour string into an AWT Color.
 */
package com.talmevan.displayer.client;

import com.talmevan.displayer.network.KillFeedCreatePayload;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Représentation côté client d'une entrée de kill feed
 */
@Environment(EnvType.CLIENT)
public class ClientKillFeed {
    // Données de l'entrée
    private final String id;
    private final String killerName;
    private final String victimName;
    private final String weaponName;
    private final String weaponIcon;
    private final long timestamp;
    private final String killType;

    // Configuration visuelle
    private final double x, y;
    private final double scale;
    private final String style;
    private final String color;
    private final int durationSeconds;

    // État de l'animation
    private long creationTime;
    private boolean visible;
    /**
     * Starts at 0 so the entry fades in; KillFeedRenderer raises it during the first 300 ms.
     */
    private float alpha;
    private double offsetY;
    /**
     * KillFeedRenderer subtracts this from the X position; it goes from 60 down to 0 during the
     * entry animation.
     */
    private double slideOffset;

    public ClientKillFeed(KillFeedCreatePayload payload) {
        this.id = payload.id();
        this.killerName = payload.killerName();
        this.victimName = payload.victimName();
        this.weaponName = payload.weaponName();
        this.weaponIcon = payload.weaponIcon();
        this.timestamp = payload.timestamp();
        this.killType = payload.killType();

        this.x = payload.x();
        this.y = payload.y();
        this.scale = payload.scale();
        this.style = payload.style();
        this.color = payload.color();
        this.durationSeconds = payload.durationSeconds();

        this.creationTime = System.currentTimeMillis();
        this.visible = true;
        this.alpha = 0.0f;
        this.offsetY = 0.0;
        // Matches the renderer's entry animation at age 0, where 60 * (1 - 0) = 60, so the first
        // frame does not jump.
        this.slideOffset = 60.0; // Slide depuis la droite
    }

    // Getters pour les données
    public String getId() { return id; }
    public String getKillerName() { return killerName; }
    public String getVictimName() { return victimName; }
    public String getWeaponName() { return weaponName; }
    public String getWeaponIcon() { return weaponIcon; }
    public long getTimestamp() { return timestamp; }
    public String getKillType() { return killType; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getScale() { return scale; }
    public String getStyle() { return style; }
    public String getColor() { return color; }
    public int getDurationSeconds() { return durationSeconds; }

    // Gestion de l'état
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public float getAlpha() { return alpha; }
    /**
     * Keeps alpha within 0..1, so setAlpha(1.3f) stores 1.0 and setAlpha(-0.2f) stores 0.0.
     */
    public void setAlpha(float alpha) { this.alpha = Math.max(0.0f, Math.min(1.0f, alpha)); }

    public double getOffsetY() { return offsetY; }
    public void setOffsetY(double offsetY) { this.offsetY = offsetY; }

    public double getSlideOffset() { return slideOffset; }
    public void setSlideOffset(double slideOffset) { this.slideOffset = slideOffset; }

    /**
     * Temps écoulé depuis la création (en millisecondes)
     */
    public long getAgeMillis() {
        return System.currentTimeMillis() - creationTime;
    }

    /**
     * Progression de vie (0.0 = début, 1.0 = fin)
     */
    public double getProgress() {
        long age = getAgeMillis();
        // The 1000L literal makes the product a long, so a large durationSeconds does not overflow
        // int.
        long totalDuration = durationSeconds * 1000L;
        // Example: duration 5 s and age 2500 ms give 0.5; ages past 5000 ms are capped at 1.0.
        return Math.min(1.0, (double) age / totalDuration);
    }

    /**
     * Vérifie si l'entrée devrait être supprimée
     */
    public boolean shouldBeRemoved() {
        // Uses the same threshold at which getProgress reaches 1.0; for a 3 s entry it returns
        // true from 3000 ms onward.
        return getAgeMillis() >= (durationSeconds * 1000L);
    }

    /**
     * Génère le message formaté pour l'affichage
     */
    public String getFormattedMessage() {
        // An empty killer name gives "victim icon", otherwise "killer icon victim"; killerName
        // must not be null, because isEmpty would throw.
        if (killerName.isEmpty()) {
            return String.format("%s %s", victimName, weaponIcon);
        } else {
            return String.format("%s %s %s", killerName, weaponIcon, victimName);
        }
    }

    /**
     * Parse la couleur hexadécimale
     */
    public Color getParsedColor() {
        return parseColor(color);
    }

    /**
     * Parse la couleur depuis la chaîne hexadécimale
     */
    private Color parseColor(String colorStr) {
        // Null or empty colour strings fall back to white instead of failing.
        if (colorStr == null || colorStr.isEmpty()) {
            return Color.WHITE;
        }

        // Any string starting with "#" goes to Color.decode, for example "#FF0000" gives red; if
        // it cannot be parsed the result is white, and the named colours are not tried.
        if (colorStr.startsWith("#")) {
            try {
                return Color.decode(colorStr);
            } catch (NumberFormatException e) {
                return Color.WHITE;
            }
        }

        // Couleurs nommées
        return switch (colorStr.toLowerCase()) {
            case "red" -> Color.RED;
            case "green" -> Color.GREEN;
            case "blue" -> Color.BLUE;
            case "yellow" -> Color.YELLOW;
            case "orange" -> Color.ORANGE;
            case "pink" -> Color.PINK;
            case "cyan" -> Color.CYAN;
            case "magenta" -> Color.MAGENTA;
            case "gray", "grey" -> Color.GRAY;
            case "black" -> Color.BLACK;
            case "white" -> Color.WHITE;
            default -> Color.WHITE;
        };
    }

    @Override
    public String toString() {
        // Includes the current age, so two calls give different output.
        return String.format("ClientKillFeed{id='%s', message='%s', age=%dms, alpha=%.2f}",
                id, getFormattedMessage(), getAgeMillis(), alpha);
    }
}
