package com.talmevan.displayer.client.interfaces;

import com.talmevan.displayer.client.utils.ColorUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Represents a single piece of on-screen text rendered by the Displayer client.
 *
 * An instance holds the final (already colored) text, its target
 * {@link TextPosition}, rendering behavior flags, identification, scale,
 * and timing information required for fade/removal animations.
 *
 * Immutable data:
 * - {@code text}: Rendered string with color codes applied.
 * - {@code position}: Placement of the text on the screen.
 * - {@code id}: Caller-assigned identifier for updates/removal.
 * - {@code displayStartTime}: Timestamp when this display instance was created.
 * - {@code scale}: Multiplicative scale factor applied to the text.
 * - {@code background}: Whether a background is drawn behind the text.
 *
 * Mutable state:
 * - {@code fadeEnabled}: Whether fade-in/out animations are active.
 * - {@code removing}/{@code removeStartTime}: Flags and timing for fade-out
 *  removal lifecycle.
 */
@Environment(EnvType.CLIENT)
public class DisplayText {
    /**
     * Holds text after color-code conversion, not the raw input.
     */
    private final String text;
    private final TextPosition position;
    private final String id;
    private final long displayStartTime;
    private final double scale;
    private final boolean background;
    /**
     * Mutable so an existing display can switch fade behaviour without being recreated.
     */
    private boolean fadeEnabled;
    /**
     * Set together with removeStartTime; while true, the fade-out is measured from that time.
     */
    private boolean removing;
    /**
     * Zero until removal begins; only meaningful while removing is true.
     */
    private long removeStartTime;

    public DisplayText(String text, TextPosition position, boolean fadeEnabled, boolean background, String id, long displayStartTime, double scale) {
        // Colors are converted once here, so later code that reads getText() must not convert
        // again.
        this.text = ColorUtil.colorString(text);
        this.position = position;
        this.fadeEnabled = fadeEnabled;
        this.background = background;
        this.id = id;
        this.displayStartTime = displayStartTime;
        this.scale = scale;
        this.removing = false;
        // Reset explicitly so a new instance always starts outside the removal phase.
        this.removeStartTime = 0;
    }

    /** Returns the already-colored text string to render. */
    public String getText() { return text; }
    /** Returns the logical text position (absolute pixels or percentages). */
    public TextPosition getPosition() { return position; }
    /** Returns whether fading is currently enabled for this text. */
    public boolean isFadeEnabled() { return fadeEnabled; }
    /** Returns whether a background should be rendered behind the text. */
    public boolean hasBackground() { return background; }
    /** Returns the caller-assigned identifier for this text instance. */
    public String getId() { return id; }
    /** Returns the timestamp (in milliseconds) when this text was first created. */
    public long getDisplayStartTime() { return displayStartTime; }
    /** Returns the scale factor used when rendering this text. */
    public double getScale() { return scale; }
    /** Returns whether the text is currently in the fade-out (removal) phase. */
    public boolean isRemoving() { return removing; }
    /** Returns the timestamp (in milliseconds) when removal was initiated. */
    public long getRemoveStartTime() { return removeStartTime; }

    /** Enables or disables fade-in/out animation for this text. */
    public void setFadeEnabled(boolean fadeEnabled) { this.fadeEnabled = fadeEnabled; }
    /** Marks this text as being in the fade-out removal phase or not. */
    public void setRemoving(boolean removing) { this.removing = removing; }
    /** Sets the timestamp when removal fade-out started. */
    public void setRemoveStartTime(long removeStartTime) { this.removeStartTime = removeStartTime; }
}
