/*
 * Keeps a concurrent map of on-screen text entries keyed by id and draws all of them each frame
 * with a timed fade, optional scaling and a padded background whose top and bottom rows are inset.
 * displayText adds or replaces an entry, while removeText and removeAllTexts only mark entries as
 * removing and start the fade-out clock. A single background thread, scheduled from the static
 * initializer, deletes marked entries once their fade has run out. render measures each entry's
 * lines, asks TextPosition for a screen point, and then draws the background and the centred lines
 * inside a pushed matrix, so scaling stays local to that entry.
 */
package com.talmevan.displayer.client.utils;

import com.talmevan.displayer.client.interfaces.DisplayText;
import com.talmevan.displayer.client.interfaces.TextPosition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class TextDisplayUtil {
    /**
     * Milliseconds, used for the fade-in from the display time, the fade-out from the removal
     * time, and the sweeper's deletion threshold.
     */
    private static final long FADE_DURATION = 200L;
    /**
     * Colors are ARGB, and applyAlpha scales only the top byte, so 0xBA (186) is the background's
     * opacity at full fade.
     */
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int BACKGROUND_COLOR = 0xBA000000;
    private static final boolean BACKGROUND_ROUNDED = true;
    private static final int PADDING = 4;
    private static final double DEFAULT_SCALE = 1.0;

    /**
     * Concurrent because the sweeper thread deletes entries while the render thread iterates and
     * callers insert.
     */
    private static final Map<String, DisplayText> activeTexts = new ConcurrentHashMap<>();

    private static final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Each value is how many pixels a background row is inset on each side; only the first and
     * last rows get a non-zero inset.
     */
    private static final int[] CORNER_PATTERN = {1, 0, 0, 0, 1};
    private static final int PATTERN_HALF_SIZE = CORNER_PATTERN.length / 2;

    static {
        initialize();
    }

    public static void initialize() {
        // The first run is after one second and then every second, so an entry can linger up to
        // about a second past its fade; renderText skips it while it waits.
        executorService.scheduleAtFixedRate(() -> {
            long currentTime = System.currentTimeMillis();
            activeTexts.entrySet().removeIf(entry -> {
                DisplayText text = entry.getValue();
                return text.isRemoving() && currentTime - text.getRemoveStartTime() >= FADE_DURATION;
            });
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Waits up to two seconds for a running sweep, then forces the thread to stop, and also forces
     * it if interrupted.
     */
    public static void shutdown() {
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(2, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }

    public static void displayText(String id, String text, TextPosition position) {
        displayText(id, text, position, DEFAULT_SCALE, true, true);
    }

    /**
     * Takes the text first and the id last, unlike the other overloads.
     */
    public static void displayText(String text, TextPosition position, boolean fade, String id) {
        displayText(id, text, position, DEFAULT_SCALE, fade, true);
    }

    /**
     * Replacing an existing id creates a fresh entry with a new start time and no removing flag,
     * so a text fading out is revived and fades in again when fade is true.
     */
    public static void displayText(String id, String text, TextPosition position,
                                  double scale, boolean fade, boolean background) {
        DisplayText displayText = new DisplayText(text, position, fade, background, id, System.currentTimeMillis(), scale);
        activeTexts.put(id, displayText);
    }

    /**
     * Returns false for an unknown id or an entry already being removed, so repeated calls don't
     * restart its fade. Fade is forced on, so a text shown with fade off still fades out.
     */
    public static boolean removeText(String id) {
        DisplayText text = activeTexts.get(id);
        if (text != null && !text.isRemoving()) {
            text.setRemoving(true);
            text.setFadeEnabled(true);
            text.setRemoveStartTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Counts only entries newly marked; those already fading are skipped and not counted.
     */
    public static int removeAllTexts() {
        int count = 0;

        for (DisplayText text : activeTexts.values()) {
            if (!text.isRemoving()) {
                text.setRemoving(true);
                text.setFadeEnabled(true);
                text.setRemoveStartTime(System.currentTimeMillis());
                count++;
            }
        }

        return count;
    }

    public static Map<String, DisplayText> getActiveTexts() {
        // Shallow snapshot: the map can't be changed, but the DisplayText objects are the live
        // ones.
        return Map.copyOf(activeTexts);
    }

    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();

        activeTexts.values().forEach(displayText ->
            renderText(context, client, displayText, screenWidth, screenHeight)
        );
    }

    private static boolean renderText(class_332 context, class_310 client, DisplayText displayText, int screenWidth, int screenHeight) {
        float alpha = calculateAlpha(displayText);
        // A removing entry whose alpha has reached zero is not drawn at all.
        if (alpha <= 0 && displayText.isRemoving()) {
            return false;
        }

        String[] lines = displayText.getText().split("\n");
        TextDimensions dimensions = calculateTextDimensions(client, lines);
        class_243 screenPos = TextPosition.calculateScreenPosition(
            displayText.getPosition(), dimensions.width(), dimensions.height(), screenWidth, screenHeight);

        // The matching popMatrix keeps this entry's scale from affecting later drawing.
        context.method_51448().pushMatrix();

        float scale = (float) displayText.getScale();
        if (scale != 1.0f) {
            context.method_51448().scale(scale, scale);
            // Scaling multiplies coordinates, so the point is divided first; at scale 2 a point at
            // x 100 becomes 50 and lands back at 100 on screen.
            screenPos = new class_243(screenPos.field_1352 / scale, screenPos.field_1351 / scale, screenPos.field_1350);
        }

        if (displayText.hasBackground()) {
            // The measured size includes padding, which is taken off here because renderBackground
            // adds it back; the box starts PADDING above the text's top.
            int textWidth = dimensions.width() - (PADDING * 2);
            int textHeight = dimensions.height() - (PADDING * 2);

            int backgroundX = (int) screenPos.field_1352 - textWidth / 2 - PADDING;
            int backgroundY = (int) screenPos.field_1351 - PADDING;
            renderBackground(context, backgroundX, backgroundY, textWidth, textHeight, alpha);
        }

        // Starts PADDING inside the left edge of the padded box, and the width passed is that of
        // the widest line.
        renderLines(context, client, lines, (int) screenPos.field_1352 - dimensions.width() / 2 + PADDING, (int) screenPos.field_1351, dimensions.width() - PADDING * 2, alpha);

        context.method_51448().popMatrix();
        return true;
    }

    private static void renderLines(class_332 context, class_310 client, String[] lines, int baseX, int baseY, int maxWidth, float alpha) {
        int textColor = applyAlpha(TEXT_COLOR, alpha);

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int lineWidth = client.field_1772.method_1727(line);
            // Centres each line within the widest; with a widest line of 100 and a line of 60, the
            // line is shifted 20 right.
            int lineX = baseX + (maxWidth - lineWidth) / 2;
            // Lines are stacked one font height apart, the same height used when measuring.
            context.method_51433(client.field_1772, line, lineX, baseY + i * client.field_1772.field_2000, textColor, true);
        }
    }

    private static void renderBackground(class_332 context, int baseX, int baseY, int width, int height, float alpha) {
        int backgroundColor = applyAlpha(BACKGROUND_COLOR, alpha);
        if (BACKGROUND_ROUNDED) {
            renderRoundedBackground(context, baseX, baseY, width + PADDING * 2, height + PADDING * 2, backgroundColor);
        } else {
            context.method_25294(baseX,  baseY, baseX + width + PADDING * 2, baseY + height + PADDING * 2, backgroundColor);
        }
    }

    private static void renderRoundedBackground(class_332 context, int baseX, int baseY, int width, int height, int backgroundColor) {
        for (int i = 0; i < height; i++) {
            // For height 20, rows 0–2 read indices 0–2 and rows 17–19 read indices 2–4, giving
            // insets 1,0,0 … 0,0,1 with middle rows at 0; for heights under 6 the top branch wins.
            int patternIndex = (i < PATTERN_HALF_SIZE + 1) ? i :
                              (i >= height - (PATTERN_HALF_SIZE + 1)) ?
                              CORNER_PATTERN.length - (height - i) : PATTERN_HALF_SIZE;

            int skipPixels = CORNER_PATTERN[Math.min(patternIndex, CORNER_PATTERN.length - 1)];
            context.method_25294(baseX + skipPixels, baseY + i, baseX + width - skipPixels, baseY + i + 1, backgroundColor);
        }
    }

    private static TextDimensions calculateTextDimensions(class_310 client, String[] lines) {
        int maxWidth = 0;
        for (String line : lines) {
            // The box width comes from the widest line as measured by the client's font.
            maxWidth = Math.max(maxWidth, client.field_1772.method_1727(line));
        }
        // Height is one font height (9 pixels) per line; with 3 lines and PADDING 4 the result is
        // 27 + 8 = 35.
        int totalHeight = client.field_1772.field_2000 * lines.length;
        return new TextDimensions(maxWidth + PADDING * 2, totalHeight + PADDING * 2);
    }

    private static float calculateAlpha(DisplayText displayText) {
        // Fade off means fully opaque at all times.
        if (!displayText.isFadeEnabled()) return 1.0f;

        long currentTime = System.currentTimeMillis();
        if (displayText.isRemoving()) {
            long timeSinceDisplay = currentTime - displayText.getRemoveStartTime();
            // Fade-out is linear; 50 ms after removal gives 1 − 50/200 = 0.75.
            return timeSinceDisplay >= FADE_DURATION ? 0.0f : 1.0f - (timeSinceDisplay / (float) FADE_DURATION);
        } else {
            long timeSinceDisplay = currentTime - displayText.getDisplayStartTime();
            // Fade-in is linear; 50 ms after display gives 0.25, and from 200 ms on it is 1.
            return timeSinceDisplay >= FADE_DURATION ? 1.0f : (timeSinceDisplay / (float) FADE_DURATION);
        }
    }

    private static int applyAlpha(int color, float alpha) {
        int baseAlpha = (color >> 24) & 0xFF;
        // With the background's 186 and alpha 0.5 this gives 93 (0x5D); the fraction is truncated.
        int newAlpha = (int) (baseAlpha * alpha);
        return (color & 0x00FFFFFF) | (newAlpha << 24);
    }

    /**
     * Both sizes include PADDING on each side.
     */
    @Environment(EnvType.CLIENT)
    private record TextDimensions(int width, int height) {}
}
