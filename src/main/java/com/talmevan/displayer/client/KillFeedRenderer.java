package com.talmevan.displayer.client;

import com.talmevan.displayer.client.utils.ColorUtil;
import com.talmevan.displayer.network.KillFeedCreatePayload;
import com.talmevan.displayer.network.KillFeedRemovePayload;
import com.talmevan.displayer.network.KillFeedSyncPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renderer pour les kill feed entries
 */
@Environment(EnvType.CLIENT)
public class KillFeedRenderer {

    // Stockage des entrées actives
    private final Map<String, ClientKillFeed> activeEntries = new ConcurrentHashMap<>();
    private final class_310 client = class_310.method_1551();

    // Configuration
    private final int maxVisibleEntries = 8;

    /**
     * Rendu principal des kill feed entries
     */
    public void render(class_332 context, float tickDelta) {
        // Returns early so that no animation work or sorting is done when the feed is empty.
        if (activeEntries.isEmpty()) return;

        // Animation runs before sorting, so entries that expire this frame are already gone from
        // the map.
        updateAnimations(tickDelta);

        // Trier par timestamp (les plus anciens en haut)
        List<ClientKillFeed> sortedEntries = activeEntries.values().stream()
                .sorted((a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()))
                .limit(maxVisibleEntries)
                .toList();

        int entryIndex = 0;
        for (ClientKillFeed entry : sortedEntries) {
            // Hidden entries take no slot, so the entries below them move up.
            if (!entry.isVisible()) continue;

            renderKillFeedEntry(context, entry, entryIndex, tickDelta);
            entryIndex++;
        }
    }

    /**
     * Met à jour les animations des entrées
     */
    private void updateAnimations(float tickDelta) {
        List<String> toRemove = new ArrayList<>();

        // Removal is deferred to a separate list instead of being done during this loop.
        for (ClientKillFeed entry : activeEntries.values()) {
            long age = entry.getAgeMillis();

            // Animation d'entrée (slide-in, 300 ms)
            if (age < 300L) {
                // Example: at 150 ms, progress is 0.5, so alpha is 0.5 and the slide offset is 30.
                float progress = (float) age / 300f;
                entry.setAlpha(progress);
                entry.setSlideOffset(60.0 * (1.0 - progress)); // Slide depuis la droite
            }
            // Animation de sortie (slide-out + fade)
            else if ((entry.getDurationSeconds() * 1000L) - age <= 500) {
                // Time left before the configured lifetime ends. Example: a 5 s entry at age 4700
                // ms has 300 ms left.
                long timeToDeath = (entry.getDurationSeconds() * 1000L) - age;
                if (timeToDeath <= 500) { // 0.5 secondes avant la mort
                    float progress = (float) timeToDeath / 500f;
                    entry.setAlpha(progress);
                    entry.setSlideOffset(-60.0 * (1.0 - progress)); // Slide vers la droite
                }

                if (timeToDeath <= 0) {
                    toRemove.add(entry.getId());
                }
            }
            // État stable
            else {
                entry.setAlpha(1.0f);
                entry.setSlideOffset(0.0);

                // Nettoyer l'offset Y progressivement
                double currentOffsetY = entry.getOffsetY();
                if (Math.abs(currentOffsetY) > 0.1) {
                    // The upward offset shrinks by 10% per frame and snaps to 0 once it is within
                    // 0.1, so the motion ends in a finite number of frames.
                    entry.setOffsetY(currentOffsetY * 0.9); // Interpolation douce
                } else {
                    entry.setOffsetY(0.0);
                }
            }
        }

        // Supprimer les entrées expirées
        for (String id : toRemove) {
            activeEntries.remove(id);
        }
    }

    /**
     * Rendu d'une entrée de kill feed
     */
    private void renderKillFeedEntry(class_332 context, ClientKillFeed entry, int index, float tickDelta) {
        // Entries are anchored to the right edge of the scaled window width.
        int screenWidth = client.method_22683().method_4486();

        // Calcul de la position de base (coin supérieur droit)
        double baseX = screenWidth - 10; // 10px de marge
        double baseY = 10; // 10px du haut
        // Row height grows with each entry's own scale. Example: scale 1.2 gives 30 units between
        // rows.
        double baseSpacing = 25 * entry.getScale();

        double yOffset = index * baseSpacing;
        // A positive slide offset moves the entry left of its anchor.
        double finalX = baseX - entry.getSlideOffset();
        double finalY = baseY + yOffset + entry.getOffsetY();

        // Calcul du scale
        double scale = entry.getScale();

        // Générer le message depuis les données du packet
        String displayText = entry.getFormattedMessage();

        // Appliquer le formatage couleur si nécessaire
        class_2561 processedText = ColorUtil.color(displayText);

        // Rendu selon le style
        switch (entry.getStyle().toLowerCase()) {
            case "modern" -> renderModernStyle(context, processedText, entry, finalX, finalY, scale);
            case "classic" -> renderClassicStyle(context, processedText, entry, finalX, finalY, scale);
            case "minimal" -> renderMinimalStyle(context, processedText, entry, finalX, finalY, scale);
            default -> renderModernStyle(context, processedText, entry, finalX, finalY, scale);
        }
    }

    /**
     * Style moderne avec fond et bordure
     */
    private void renderModernStyle(class_332 context, class_2561 text, ClientKillFeed entry,
                                   double x, double y, double scale) {

        class_327 textRenderer = client.field_1772;
        // The measured width is multiplied by the scale, and the text drawn at that scale, so the
        // right edge stays aligned.
        int textWidth = (int) (textRenderer.method_27525(text) * scale);
        int textHeight = (int) (textRenderer.field_2000 * scale);

        // Position en partant de la droite
        int textX = (int) x - textWidth;
        int textY = (int) y;

        // Fond avec transparence
        int backgroundColor = ((int) (entry.getAlpha() * 255) << 24) | 0x000000;
        int padding = (int) (4 * scale);

        context.method_25294(textX - padding, textY - padding,
                textX + textWidth + padding, textY + textHeight + padding,
                backgroundColor);

        // Bordure
        int borderColor = ((int) (entry.getAlpha() * 128) << 24) | 0xFFFFFF;
        // The border sits one unit outside the padded background on every side, hence the +2 on
        // both dimensions.
        context.method_49601(textX - padding - 1, textY - padding - 1,
                textWidth + 2 * padding + 2, textHeight + 2 * padding + 2,
                borderColor);

        // Texte
        int textColor = applyAlpha(entry.getParsedColor().getRGB(), entry.getAlpha());
        MissionRenderer.drawScaledText(context, textRenderer, text, textX, textY, textColor, false, (float) scale);
    }

    /**
     * Style classique
     */
    private void renderClassicStyle(class_332 context, class_2561 text, ClientKillFeed entry,
                                    double x, double y, double scale) {

        class_327 textRenderer = client.field_1772;
        int textWidth = (int) (textRenderer.method_27525(text) * scale);

        int textX = (int) x - textWidth;
        int textY = (int) y;

        // Texte simple avec alpha
        int textColor = applyAlpha(entry.getParsedColor().getRGB(), entry.getAlpha());

        // Ombre légère, drawn first so it sits behind the text
        int shadowColor = ((int) (entry.getAlpha() * 64) << 24) | 0x000000;
        MissionRenderer.drawScaledText(context, textRenderer, text, textX + 1, textY + 1, shadowColor, false, (float) scale);

        // Texte principal
        MissionRenderer.drawScaledText(context, textRenderer, text, textX, textY, textColor, false, (float) scale);
    }

    /**
     * Style minimal
     */
    private void renderMinimalStyle(class_332 context, class_2561 text, ClientKillFeed entry,
                                    double x, double y, double scale) {

        class_327 textRenderer = client.field_1772;
        int textWidth = (int) (textRenderer.method_27525(text) * scale);

        int textX = (int) x - textWidth;
        int textY = (int) y;

        int textColor = applyAlpha(entry.getParsedColor().getRGB(), entry.getAlpha());

        MissionRenderer.drawScaledText(context, textRenderer, text, textX, textY, textColor, false, (float) scale);
    }

    /**
     * Applique l'alpha à une couleur
     */
    private int applyAlpha(int rgb, float alpha) {
        // Fading is done by the alpha byte, the RGB channels are kept. Example: alpha 0.5 gives
        // an alpha byte of 127.
        return ((int) (alpha * 255) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Gestionnaires des packets
     */
    public void handleKillFeedCreate(KillFeedCreatePayload payload) {
        ClientKillFeed entry = new ClientKillFeed(payload);

        // Décaler les entrées existantes vers le haut
        for (ClientKillFeed existingEntry : activeEntries.values()) {
            if (existingEntry != entry) {
                double spacing = 25 * entry.getScale();
                animateEntryUp(existingEntry, spacing);
            }
        }

        // An entry with the same id replaces the old one and restarts its animation.
        activeEntries.put(payload.id(), entry);
    }

    private void animateEntryUp(ClientKillFeed entry, double distance) {
        entry.setOffsetY(-distance); // Déplacer vers le haut
    }

    public void handleKillFeedRemove(KillFeedRemovePayload payload) {
        // The payload either clears everything or removes a single id. Removing an unknown id does
        // nothing.
        if (payload.removeAll()) {
            activeEntries.clear();
        } else {
            activeEntries.remove(payload.id());
        }
    }

    public void handleKillFeedSync(KillFeedSyncPayload payload) {
        // The map is cleared first so the sync payload becomes the complete set. Every rebuilt
        // entry restarts its entry animation, because age counts from construction.
        activeEntries.clear();

        for (KillFeedCreatePayload entryPayload : payload.entries()) {
            handleKillFeedCreate(entryPayload);
        }
    }

    /**
     * Utilitaires
     */
    public String getStats() {
        return String.format("Active entries: %d", activeEntries.size());
    }

    /**
     * Nettoie toutes les entrées
     */
    public void clearAll() {
        activeEntries.clear();
    }
}
