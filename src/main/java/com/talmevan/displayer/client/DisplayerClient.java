/*
 * Sets up the client side of the mod: one HUD callback draws the text overlay, timers, kill feed
 * and missions each frame, and each server-to-client payload type gets a receiver that passes the
 * decoded payload to the matching renderer or to TextDisplayUtil. Every receiver moves its work
 * onto the client thread with context.client().execute before touching renderer state. The three
 * renderers are static, so the render callback and all receivers share one instance of each. Each
 * payload type is registered with PayloadTypeRegistry before its receiver. Timer state is also
 * cleared on every join, so timers from an earlier connection do not carry over.
 */
package com.talmevan.displayer.client;

import com.talmevan.displayer.client.interfaces.TextPosition;
import com.talmevan.displayer.client.utils.TextDisplayUtil;
import com.talmevan.displayer.network.DisplayTextPayload;
import com.talmevan.displayer.network.KillFeedCreatePayload;
import com.talmevan.displayer.network.KillFeedRemovePayload;
import com.talmevan.displayer.network.KillFeedSyncPayload;
import com.talmevan.displayer.network.MissionCreatePayload;
import com.talmevan.displayer.network.MissionRemovePayload;
import com.talmevan.displayer.network.MissionSyncPayload;
import com.talmevan.displayer.network.MissionUpdatePayload;
import com.talmevan.displayer.network.RemoveTextPayload;
import com.talmevan.displayer.network.TimerCreatePayload;
import com.talmevan.displayer.network.TimerExpiredPayload;
import com.talmevan.displayer.network.TimerRemovePayload;
import com.talmevan.displayer.network.TimerSyncPayload;
import com.talmevan.displayer.network.TimerUpdatePayload;

import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public class DisplayerClient implements ClientModInitializer {
    /**
     * Static, so the render callback, the receivers and renderTimerHud all share one instance of
     * each renderer; the instances are built when the class loads.
     */
    private static final TimerRenderer TIMER_HUD = new TimerRenderer();
    private static final KillFeedRenderer KILL_FEED = new KillFeedRenderer();
    /**
     * Unlike the other two renderers, this one takes class_310.method_1551(), evaluated once when
     * the class initializes.
     */
    private static final MissionRenderer MISSIONS = new MissionRenderer(class_310.method_1551());

    /** Draws all active timers onto the HUD. */
    public static void renderTimerHud(class_332 context, float tickDelta) {
        TIMER_HUD.render(context, tickDelta);
    }

    @Override
    public void onInitializeClient() {
        // Runs every HUD frame and draws the layers in this order, each after the one before it:
        // text overlay first, missions last.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            // The partial-tick value is read once per frame and shared by the timer, kill-feed and
            // mission renderers; TextDisplayUtil.render takes only the draw context.
            float tickDelta = tickCounter.method_60637(false);
            TextDisplayUtil.render(drawContext);
            renderTimerHud(drawContext, tickDelta);
            KILL_FEED.render(drawContext, tickDelta);
            MISSIONS.render(drawContext, tickDelta);
        });

        // Only timers are cleared on join; kill-feed, mission and text state is left as it is.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> TIMER_HUD.clearAll());

        // The text payloads do not go through receive(); their handlers take the networking
        // context and schedule their own work.
        PayloadTypeRegistry.playS2C().register(DisplayTextPayload.ID, DisplayTextPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RemoveTextPayload.ID, RemoveTextPayload.CODEC);

        // These are instance method references, bound to this initializer object.
        ClientPlayNetworking.registerGlobalReceiver(DisplayTextPayload.ID, this::handleDisplayText);
        ClientPlayNetworking.registerGlobalReceiver(RemoveTextPayload.ID, this::handleRemoveText);

        // Timer create, update and remove also skip receive(); each lambda schedules a static
        // wrapper on the client thread, and the wrapper swallows the failure.
        PayloadTypeRegistry.playS2C().register(TimerCreatePayload.ID, TimerCreatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimerUpdatePayload.ID, TimerUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimerRemovePayload.ID, TimerRemovePayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(TimerCreatePayload.ID, (payload, context) ->
                context.client().execute(() -> handleTimerCreate(payload)));
        ClientPlayNetworking.registerGlobalReceiver(TimerUpdatePayload.ID, (payload, context) ->
                context.client().execute(() -> handleTimerUpdate(payload)));
        ClientPlayNetworking.registerGlobalReceiver(TimerRemovePayload.ID, (payload, context) ->
                context.client().execute(() -> handleTimerRemove(payload)));

        // From here on every payload goes through receive(), which registers the type and the
        // receiver in one call, so the handler can be a plain renderer method.
        receive(TimerSyncPayload.ID, TimerSyncPayload.CODEC, TIMER_HUD::handleTimerSync);
        receive(TimerExpiredPayload.ID, TimerExpiredPayload.CODEC, TIMER_HUD::handleTimerExpired);
        receive(KillFeedCreatePayload.ID, KillFeedCreatePayload.CODEC, KILL_FEED::handleKillFeedCreate);
        receive(KillFeedRemovePayload.ID, KillFeedRemovePayload.CODEC, KILL_FEED::handleKillFeedRemove);
        receive(KillFeedSyncPayload.ID, KillFeedSyncPayload.CODEC, KILL_FEED::handleKillFeedSync);
        receive(MissionCreatePayload.ID, MissionCreatePayload.CODEC, MISSIONS::handleMissionCreate);
        receive(MissionUpdatePayload.ID, MissionUpdatePayload.CODEC, MISSIONS::handleMissionUpdate);
        receive(MissionRemovePayload.ID, MissionRemovePayload.CODEC, MISSIONS::handleMissionRemove);
        receive(MissionSyncPayload.ID, MissionSyncPayload.CODEC, MISSIONS::handleMissionSync);
    }

    /**
     * Registers the payload type, then its receiver, which hands the payload to the handler on the
     * client thread. Failures are swallowed so a bad packet never breaks the client.
     */
    private static <T extends class_8710> void receive(class_8710.class_9154<T> id, class_9139<class_9129, T> codec, Consumer<T> handler) {
        // The type must be registered first, because Fabric's registerGlobalReceiver rejects a
        // payload id that has no registered type.
        PayloadTypeRegistry.playS2C().register(id, codec);
        // Running the handler inside execute means it reaches renderer state on the client thread,
        // not on the network thread that decoded the payload.
        ClientPlayNetworking.registerGlobalReceiver(id, (payload, context) -> context.client().execute(() -> {
            // Catching Throwable stops even an Error thrown by a handler at this task.
            try {
                handler.accept(payload);
            } catch (Throwable ignored) {
            }
        }));
    }

    /**
     * Creates or refreshes a timer on the client thread. Failures are swallowed so a bad packet
     * never breaks the client.
     */
    private static void handleTimerCreate(TimerCreatePayload payload) {
        // Reached from the lambda in onInitializeClient, so it is already on the client thread and
        // schedules nothing itself.
        try {
            TIMER_HUD.handleTimerCreate(payload);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same pattern as handleTimerCreate: runs on the client thread, and any Throwable is dropped.
     */
    private static void handleTimerUpdate(TimerUpdatePayload payload) {
        try {
            TIMER_HUD.handleTimerUpdate(payload);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same pattern as handleTimerCreate, for removal payloads.
     */
    private static void handleTimerRemove(TimerRemovePayload payload) {
        try {
            TIMER_HUD.handleTimerRemove(payload);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike receive(), this catches only Exception, so an Error thrown while showing text is not
     * swallowed here.
     */
    private void handleDisplayText(DisplayTextPayload payload, ClientPlayNetworking.Context ctx) {
        ctx.client().execute(() -> {
            try {
                // The position is built inside the scheduled task from the decoded x and y fields.
                TextPosition position = new TextPosition(payload.x(), payload.y());
                TextDisplayUtil.displayText(payload.id(), payload.text(), position, payload.scale(), payload.fade(), payload.background());
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Like handleDisplayText, this swallows only Exception.
     */
    private void handleRemoveText(RemoveTextPayload payload, ClientPlayNetworking.Context ctx) {
        ctx.client().execute(() -> {
            try {
                // An empty id clears every text; any other id removes only the entry with that id.
                if (payload.id().isEmpty()) {
                    TextDisplayUtil.removeAllTexts();
                } else {
                    TextDisplayUtil.removeText(payload.id());
                }
            } catch (Exception ignored) {
            }
        });
    }
}
