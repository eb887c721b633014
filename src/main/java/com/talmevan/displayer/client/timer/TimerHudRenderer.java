/*
 * Holds timer states keyed by id and each frame draws every visible, unexpired one, centered on a
 * point given as a percentage of the screen. Create payloads insert or refresh an entry, updates
 * shift an existing entry's end or pause state, and removal drops one id or all of them. Rendering
 * first removes expired entries, then draws the rest in id order, each as a title line above a
 * countdown clock scaled around its anchor.
 */
package com.talmevan.displayer.client.timer;

import com.talmevan.displayer.network.TimerCreatePayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renders custom timers on the HUD, each as a title line above a countdown clock.
 */
@Environment(EnvType.CLIENT)
public final class TimerHudRenderer {

    /** Downward offset in scaled GUI pixels so the timer block sits slightly below its anchor point. */
    private static final int VERTICAL_OFFSET_SCALED_PX = 10;

    /**
     * compute and removeIf act on each entry atomically in a ConcurrentHashMap; its iteration
     * order is undefined, so render sorts before drawing.
     */
    private final Map<String, ClientTimerState> timers = new ConcurrentHashMap<>();

    public void putOrUpdate(TimerCreatePayload payload) {
        // An existing state object is kept and refreshed in place, so a repeated create restarts
        // its countdown instead of adding a second timer.
        timers.compute(payload.id(), (k, existing) -> {
            if (existing == null) {
                return ClientTimerState.fromPayload(payload);
            }
            existing.refreshFromPayload(payload);
            return existing;
        });
    }

    public void applyUpdate(String id, long endTimeMillis, boolean paused) {
        // Updates for ids that are not in the map are ignored, such as an update that arrives
        // before its create or after removal.
        ClientTimerState t = timers.get(id);
        if (t != null) {
            t.applyServerUpdate(endTimeMillis, paused);
        }
    }

    public void remove(String id, boolean all) {
        // When all is true, id is not read.
        if (all) {
            timers.clear();
        } else {
            timers.remove(id);
        }
    }

    public void clearAll() {
        timers.clear();
    }

    public void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        // While any of these three is null, nothing is drawn and nothing is removed.
        if (client.field_1772 == null || client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        // Expired entries are removed here during rendering, so a finished timer goes on the first
        // frame after it reaches zero; hidden ones stay, because expired() is false for them.
        timers.entrySet().removeIf(e -> e.getValue().expired());
        class_327 tr = client.field_1772;
        int sw = context.method_51421();
        int sh = context.method_51443();
        List<ClientTimerState> list = new ArrayList<>();
        for (ClientTimerState t : timers.values()) {
            if (!t.visible() || t.remainingMillis() <= 0L) {
                continue;
            }
            list.add(t);
        }
        // Sorting by id keeps the draw order the same from frame to frame.
        list.sort(Comparator.comparing(ClientTimerState::id));
        for (ClientTimerState t : list) {
            // The anchor is a percentage of the scaled screen: xPercent 50 on a 400-wide screen
            // gives cx 200, and the y value is then moved 10 px lower.
            double cx = (t.xPercent() / 100.0) * sw;
            double cy = (t.yPercent() / 100.0) * sh + VERTICAL_OFFSET_SCALED_PX;
            // Scale is floored at 0.25, so a zero or negative value still draws at a readable
            // size.
            float s = (float) Math.max(0.25, t.scale());
            String titlePlain = TimerColorUtil.colorString(t.title());
            int titleW = tr.method_1727(titlePlain);
            long rem = t.remainingMillis();
            // Seconds are rounded up, so 1500 ms shows 2 and 1 ms shows 1; a timer that is drawn
            // never reads 00:00.
            long totalSec = (Math.max(0L, rem) + 999L) / 1000L;
            String timeStr = formatTimerClock(totalSec);
            int timeW = tr.method_1727(timeStr);
            int lineGap = 2;
            // The block is two rows of tr.field_2000 plus the gap; starting the title at minus
            // half of that centers both lines vertically on the anchor.
            int blockH = tr.field_2000 * 2 + lineGap;
            // Push and pop keep this timer's translate and scale from leaking to the next one;
            // translating before scaling makes the scale act around the anchor, so the block stays
            // centered at any size.
            context.method_51448().pushMatrix();
            context.method_51448().translate((float) cx, (float) cy);
            if (s != 1.0f) {
                context.method_51448().scale(s, s);
            }
            int titleX = -titleW / 2;
            int titleY = -blockH / 2;
            context.method_25303(tr, titlePlain, titleX, titleY, 0xFFFFFFFF);
            int timeX = -timeW / 2;
            int timeY = titleY + tr.field_2000 + lineGap;
            context.method_25303(tr, timeStr, timeX, timeY, 0xFFFFFFFF);
            context.method_51448().popMatrix();
        }
    }

    /**
     * Minutes/seconds under one hour, otherwise hours, minutes, seconds.
     *
     * @param totalSec total remaining seconds (rounded up from milliseconds)
     */
    private static String formatTimerClock(long totalSec) {
        // Below 3600 the format is mm:ss, so 125 gives 02:05; from 3600 on, hours appear without
        // padding, so 3725 gives 1:02:05.
        if (totalSec < 3600L) {
            long mm = totalSec / 60L;
            long ss = totalSec % 60L;
            return String.format("%02d:%02d", mm, ss);
        }
        long hh = totalSec / 3600L;
        long rest = totalSec % 3600L;
        long mm = rest / 60L;
        long ss = rest % 60L;
        return String.format("%d:%02d:%02d", hh, mm, ss);
    }
}
