package com.talmevan.displayer.client.timer;

import com.talmevan.displayer.client.utils.ColorUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Converts {@code &} color codes and {@code &#RRGGBB} hex colors to section-sign codes for the timer HUD.
 */
@Environment(EnvType.CLIENT)
final class TimerColorUtil {

    private TimerColorUtil() {
    }

    /**
     * Null titles become an empty string so width measuring never gets null.
     */
    static String colorString(String input) {
        if (input == null) {
            return "";
        }
        // Hex codes are rewritten first; "&#ff8800" becomes "§x§f§f§8§8§0§0" before the '&'
        // replacement runs.
        String processed = ColorUtil.processHexColors(input);
        // Every remaining '&' becomes a section sign, including ones not followed by a valid code.
        processed = processed.replace('&', '§');
        return processed;
    }
}
