package com.talmevan.displayer.client;

import com.talmevan.displayer.client.interfaces.TextPosition;
import com.talmevan.displayer.client.timer.TimerHudRenderer;
import com.talmevan.displayer.client.utils.TextDisplayUtil;
import com.talmevan.displayer.network.DisplayTextPayload;
import com.talmevan.displayer.network.RemoveTextPayload;
import com.talmevan.displayer.network.TimerCreatePayload;
import com.talmevan.displayer.network.TimerRemovePayload;
import com.talmevan.displayer.network.TimerUpdatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_332;

/**
 * Client-only entry point that wires HUD drawing and server-to-client payload handling.
 */
@Environment(EnvType.CLIENT)
public class DisplayerClient implements ClientModInitializer {
    /**
     * Single shared timer store, reached from both the HUD callback and the packet handlers.
     */
    private static final TimerHudRenderer TIMER_HUD = new TimerHudRenderer();

    /** Draws all active timers onto the HUD. */
    public static void renderTimerHud(class_332 context, float tickDelta) {
        // Exposed as a static hook so the timer HUD can be drawn from outside this class too.
        TIMER_HUD.render(context, tickDelta);
    }

    @Override
    public void onInitializeClient() {
        // Text is drawn before timers, so timers appear on top where they overlap.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            TextDisplayUtil.render(drawContext);
            renderTimerHud(drawContext, tickCounter.method_60637(false));
        });

        // Timers from a previous server would otherwise keep counting after a reconnect.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> TIMER_HUD.clearAll());

        // Payload types must be registered before their receivers, or registering the receiver
        // fails for an unknown type.
        PayloadTypeRegistry.playS2C().register(DisplayTextPayload.ID, DisplayTextPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RemoveTextPayload.ID, RemoveTextPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(DisplayTextPayload.ID, this::handleDisplayText);
        ClientPlayNetworking.registerGlobalReceiver(RemoveTextPayload.ID, this::handleRemoveText);

        PayloadTypeRegistry.playS2C().register(TimerCreatePayload.ID, TimerCreatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimerUpdatePayload.ID, TimerUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimerRemovePayload.ID, TimerRemovePayload.CODEC);

        // Network callbacks run off the client thread; execute() moves the work onto it so the HUD
        // state is changed on the thread that renders.
        ClientPlayNetworking.registerGlobalReceiver(TimerCreatePayload.ID, (payload, context) ->
                context.client().execute(() -> handleTimerCreate(payload)));
        ClientPlayNetworking.registerGlobalReceiver(TimerUpdatePayload.ID, (payload, context) ->
                context.client().execute(() -> handleTimerUpdate(payload)));
        ClientPlayNetworking.registerGlobalReceiver(TimerRemovePayload.ID, (payload, context) ->
                context.client().execute(() -> handleTimerRemove(payload)));
    }

    /**
     * Creates or refreshes a timer on the client thread. Failures are swallowed so a bad packet
     * never breaks the client.
     */
    private static void handleTimerCreate(TimerCreatePayload payload) {
        try {
            TIMER_HUD.putOrUpdate(payload);
        } catch (Throwable ignored) {
        }
    }

    private static void handleTimerUpdate(TimerUpdatePayload payload) {
        try {
            // Updates for an id the client never created are dropped silently by the renderer.
            TIMER_HUD.applyUpdate(payload.id(), payload.endTime(), payload.paused());
        } catch (Throwable ignored) {
        }
    }

    private static void handleTimerRemove(TimerRemovePayload payload) {
        try {
            TIMER_HUD.remove(payload.id(), payload.allTimers());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Malformed positions or text are ignored instead of disconnecting or crashing the client.
     */
    private void handleDisplayText(DisplayTextPayload payload, ClientPlayNetworking.Context ctx) {
        ctx.client().execute(() -> {
            try {
                TextPosition position = new TextPosition(payload.x(), payload.y());
                TextDisplayUtil.displayText(payload.id(), payload.text(), position, payload.scale(), payload.fade(), payload.background());
            } catch (Exception ignored) {
            }
        });
    }

    private void handleRemoveText(RemoveTextPayload payload, ClientPlayNetworking.Context ctx) {
        ctx.client().execute(() -> {
            try {
                // An empty id means remove every text rather than one named "".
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
