// Stand-in for the game's start with Fabric Loader: the example that runs the mod without the game.
// It starts the client and the mods, joins a world, receives a few packets as a server would send
// them, renders one HUD frame and prints what was drawn.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmevan.displayer.network.DisplayTextPayload;
import com.talmevan.displayer.network.KillFeedCreatePayload;
import com.talmevan.displayer.network.MissionCreatePayload;
import com.talmevan.displayer.network.TimerCreatePayload;

import io.netty.buffer.Unpooled;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start();
        joinWorld();
        long now = System.currentTimeMillis();
        serverSends(DisplayTextPayload.CODEC,
                new DisplayTextPayload("welcome", "&6Welcome to &bthe server/n&7Have fun", 50, 10, 1.0, false, true));
        serverSends(TimerCreatePayload.CODEC,
                new TimerCreatePayload("event", "&eEvent starts in {mm:ss}", now + 90_000, now, 50, 40, 1.0, "text", "#FFFF55", true));
        serverSends(KillFeedCreatePayload.CODEC, new KillFeedCreatePayload("kill-1", "Alice", "Bob", "Bow", "\u27b6",
                now, "pvp", 0, 0, 1.0, "modern", "#FF5555", 5));
        serverSends(MissionCreatePayload.CODEC, new MissionCreatePayload("gather", "&6Gather", List.of(
                new MissionCreatePayload.ObjectivePayload("wood", "Chop 10 logs", true),
                new MissionCreatePayload.ObjectivePayload("stone", "Mine 5 stone", false)), true));
        for (String draw : renderHud()) {
            System.out.println(draw);
        }
        // The game ends its process as a whole; the mod's cleanup thread is no daemon.
        System.exit(0);
    }

    /**
     * The client starts with a 427 x 240 scaled window, then Fabric Loader's part: each
     * fabric.mod.json on the classpath is read and its "main" entrypoints are called, then its
     * "client" ones.
     */
    public static void start() throws Exception {
        class_310.method_1551().method_22683().setScaledSize(427, 240);
        List<JsonObject> entrypoints = new ArrayList<>();
        for (URL manifest : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(manifest.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (mod.has("entrypoints")) {
                    entrypoints.add(mod.getAsJsonObject("entrypoints"));
                }
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject modEntrypoints : entrypoints) {
                JsonArray classes = modEntrypoints.has(kind) ? modEntrypoints.getAsJsonArray(kind) : new JsonArray();
                for (JsonElement className : classes) {
                    // Only plain class names work here; Fabric Loader also takes objects with an
                    // adapter and a value.
                    Object entrypoint = Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) {
                        ((ModInitializer) entrypoint).onInitialize();
                    } else {
                        ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
        }
    }

    /** The client joins a world: player and world are set, then JOIN fires. */
    public static void joinWorld() {
        class_310 client = class_310.method_1551();
        client.field_1724 = new Object();
        client.field_1687 = new Object();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
    }

    /** A server writes the payload with its codec; the client receives the bytes on its channel. */
    public static <T extends class_8710> void serverSends(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        ClientPlayNetworking.receive(payload.method_56479().id(), bytes);
    }

    /** One HUD frame through HudRenderCallback; returns the recorded draws. */
    public static List<String> renderHud() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, ignoreFreeze -> 0.0f);
        return context.draws();
    }
}
