package com.talmevan.displayer.client.utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class ColorUtil {

    public static class_2561 color(String input) {
        if (input == null) return class_2561.method_43473();
        String processed = processColors(input);
        return class_2561.method_30163(processed);
    }

    public static String colorString(String input) {
        if (input == null) return "";
        return processColors(input);
    }

    public static class_2561 color(Object sender, String input) {
        return color(input);
    }

    public static String processHexColors(String message) {
        // Six hex digits after "&#" become "§x" and a section sign before each digit; this runs
        // before the "&" swap so the "&#" marker is still matched.
        return message.replaceAll("&#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])", "§x§$1§$2§$3§$4§$5§$6");
    }

    private static String processColors(String input) {
        input = processHexColors(input);

        // Every remaining "&" becomes a section sign, so a literal ampersand cannot survive.
        input = input.replace("&", "§");
        // The two-character sequence "/n" in the input becomes a real newline.
        input = input.replace("/n", "\n");

        return input;
    }
}
