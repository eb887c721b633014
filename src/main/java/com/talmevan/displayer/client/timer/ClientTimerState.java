/*
 * Stores one timer's countdown as an end time on the local clock, built from the server's
 * start-to-end span, so a clock difference between the machines does not shift it. The server's
 * own end time is kept too, and later updates move the local end by the change in that server
 * value. A paused timer reports the remaining time frozen when it paused. A hidden timer reports
 * zero remaining and never counts as expired.
 */
package com.talmevan.displayer.client.timer;

import com.talmevan.displayer.network.TimerCreatePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Live visual state for one custom timer. End times are tracked with real milliseconds on the client.
 */
@Environment(EnvType.CLIENT)
public final class ClientTimerState {

    private final String id;
    private String title;
    /**
     * Local wall-clock end time; System.currentTimeMillis() is subtracted from it to get the
     * remaining time.
     */
    private long clientEndMillis;
    /**
     * The last end time the server sent; it serves only as the base for the delta in
     * applyServerUpdate.
     */
    private long trackedServerEndMillis;
    private boolean paused;
    /**
     * Remaining time captured at pause; it is read only while paused is true.
     */
    private long frozenRemainingMs;
    private boolean visible;
    private double xPercent;
    private double yPercent;
    private double scale;

    private ClientTimerState(String id, String title, boolean visible, double xPercent, double yPercent, double scale,
                             long clientEndMillis, long trackedServerEndMillis) {
        this.id = id;
        this.title = title;
        this.visible = visible;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.scale = scale;
        this.clientEndMillis = clientEndMillis;
        this.trackedServerEndMillis = trackedServerEndMillis;
        this.paused = false;
        this.frozenRemainingMs = 0L;
    }

    public static ClientTimerState fromPayload(TimerCreatePayload p) {
        // Only the span matters, not the absolute server times: start 1000 and end 61000 give an
        // end 60000 ms from now. A span under 1 ms is raised to 1, so at creation the end always
        // lies ahead of now.
        long duration = p.endTime() - p.startTime();
        if (duration < 1L) {
            duration = 1L;
        }
        long localEnd = System.currentTimeMillis() + duration;
        return new ClientTimerState(p.id(), p.message(), p.visible(), p.x(), p.y(), p.scale(), localEnd, p.endTime());
    }

    /**
     * A repeated create reuses this object: every field except id is overwritten and any pause is
     * cleared, using the same duration rule as fromPayload.
     */
    public void refreshFromPayload(TimerCreatePayload p) {
        this.title = p.message();
        this.visible = p.visible();
        this.xPercent = p.x();
        this.yPercent = p.y();
        this.scale = p.scale();
        long duration = p.endTime() - p.startTime();
        if (duration < 1L) {
            duration = 1L;
        }
        this.clientEndMillis = System.currentTimeMillis() + duration;
        this.trackedServerEndMillis = p.endTime();
        this.paused = false;
        this.frozenRemainingMs = 0L;
    }

    public String id() {
        return id;
    }

    public void applyServerUpdate(long newServerEndMillis, boolean paused) {
        // The local end moves by the same amount as the server end; a tracked 61000 and a new
        // 71000 add 10000 ms, and the absolute server value is never copied in.
        long delta = newServerEndMillis - trackedServerEndMillis;
        this.clientEndMillis += delta;
        this.trackedServerEndMillis = newServerEndMillis;
        if (paused) {
            this.paused = true;
            // The frozen value is taken from the already shifted local end and floored at zero.
            this.frozenRemainingMs = Math.max(0L, this.clientEndMillis - System.currentTimeMillis());
        } else {
            // On resume the countdown reads clientEndMillis again, so time spent paused is skipped
            // only if the server moved its end forward by that amount.
            this.paused = false;
            this.frozenRemainingMs = 0L;
        }
    }

    public long remainingMillis() {
        // A hidden timer reports zero, whatever its end time.
        if (!visible) {
            return 0L;
        }
        if (paused) {
            return frozenRemainingMs;
        }
        return Math.max(0L, clientEndMillis - System.currentTimeMillis());
    }

    public String title() {
        return title;
    }

    public boolean visible() {
        return visible;
    }

    public double xPercent() {
        return xPercent;
    }

    public double yPercent() {
        return yPercent;
    }

    public double scale() {
        return scale;
    }

    public boolean expired() {
        // Requiring visible means a hidden timer, whose remaining time is always zero, is never
        // expired; a paused visible timer expires only if it was frozen at zero.
        return visible && remainingMillis() <= 0L;
    }
}
