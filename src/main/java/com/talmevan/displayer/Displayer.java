package com.talmevan.displayer;

import net.fabricmc.api.ModInitializer;

/**
 * Mod initializer for Displayer. All work happens on the client side.
 */
public class Displayer implements ModInitializer {
    /**
     * Intentionally empty; nothing is registered on the common side.
     */
    @Override
    public void onInitialize() {
    }
}
