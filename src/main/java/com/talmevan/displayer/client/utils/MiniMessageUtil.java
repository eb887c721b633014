package com.talmevan.displayer.client.utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * Utilidades simples para formateo de texto usando códigos de color tipo MiniMessage
 * 
 * Soporta:
 * - Códigos de color: &0-9, &a-f
 * - Colores hexadecimales: &#RRGGBB
 * - Decoraciones: &l (negrita), &o (cursiva), &n (subrayado), &m (tachado)
 */
@Environment(EnvType.CLIENT)
public class MiniMessageUtil {
    
    /**
     * Convierte un texto con tags MiniMessage a Component formateado
     * 
     * @param text El texto con tags MiniMessage usando sintaxis & (ej: "&cTexto rojo")
     * @return Component formateado
     */
    public static class_2561 processMiniMessage(String text) {
        // Null or empty input gives an empty component rather than throwing.
        if (text == null || text.isEmpty()) {
            return class_2561.method_43473();
        }
        
        // Si no hay códigos de color, devolver texto plano
        if (!containsMiniMessage(text)) {
            // Text without any marker skips ColorUtil entirely and is shown exactly as given.
            return class_2561.method_30163(text);
        }
        
        // Any exception from ColorUtil falls back to the raw text, so codes show up unformatted
        // instead of breaking the display.
        try {
            // Usar ColorUtil para el formateo
            return ColorUtil.color(text);
        } catch (Exception e) {
            // Si hay error en el formateo, devolver texto plano
            return class_2561.method_30163(text);
        }
    }
    
    /**
     * Convierte un texto con tags MiniMessage a Component formateado
     * 
     * @param sender El remitente (no se utiliza)
     * @param text El texto con tags MiniMessage usando sintaxis & (ej: "&cTexto rojo")
     * @return Component formateado
     */
    public static class_2561 processMiniMessage(Object sender, String text) {
        // Delegar al método principal
        return processMiniMessage(text);
    }
    
    /**
     * Verifica si un string contiene tags MiniMessage
     */
    public static boolean containsMiniMessage(String text) {
        if (text == null) return false;
        
        // Any "&" counts, even one not followed by a code, so plain text such as "A & B" still
        // goes through ColorUtil. The hex check can only succeed when "&" is already present.
        return text.contains("&") ||
               text.contains("\u00a7") ||
               text.matches(".*&#[A-Fa-f0-9]{6}.*");
    }
    
    /**
     * Valida si un string contiene tags MiniMessage válidos
     */
    public static boolean isValidMiniMessage(String text) {
        // Null reaches here as false from containsMiniMessage and is reported valid.
        if (!containsMiniMessage(text)) {
            return true; // Texto plano es válido
        }
        
        // Análisis simple de códigos de color
        if (text.contains("&#")) {
            // Verificar formato de colores hexadecimales
            return text.matches(".*&#[A-Fa-f0-9]{6}.*");
        }
        
        // Only hex colors are checked. A string with one well-formed &#RRGGBB passes even if other
        // codes in it are malformed.
        return true; // Asumir válido
    }
    
    /**
     * Obtiene ejemplos de códigos de color disponibles
     */
    public static String[] getExamples() {
        return new String[]{
            "&cTexto rojo",
            "&aTexto verde",
            "&#FF0000Rojo hexadecimal",
            "&lTexto en negrita",
            "&oTexto cursiva",
            "&nTexto subrayado",
            "&mTexto tachado"
        };
    }
    
    /**
     * Obtiene códigos de color disponibles
     */
    public static String[] getAvailableTags() {
        return new String[]{
            "&0-9,a-f - Colores por c\u00f3digo",
            "&#RRGGBB - Colores hexadecimales",
            "&l, &o, &n, &m - Decoraciones",
            "&r - Reset de formato"
        };
    }
}
