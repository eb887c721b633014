/*
 * Sends client-side log output through one SLF4J logger named "Displayer" and adds the prefix
 * "[Displayer] " to every line. Each level has a plain-message overload and a
 * format-plus-arguments overload. The debug and trace checks let callers skip building a costly
 * message when that level is off.
 */
package com.talmevan.displayer.client.utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class LoggerUtil {
    private static final Logger logger = LoggerFactory.getLogger("Displayer");
    
    public static void info(String message) {
        // The message is passed as the {} argument, not as the format, so braces inside it are not
        // read as placeholders.
        logger.info("[Displayer] {}", message);
    }
    
    public static void info(String format, Object... args) {
        // The prefix is joined onto the format, so args fill its placeholders in order: ("Loaded
        // {} items", 3) logs "[Displayer] Loaded 3 items".
        logger.info("[Displayer] " + format, args);
    }
    
    public static void warning(String message) {
        logger.warn("[Displayer] {}", message);
    }
    
    public static void warning(String format, Object... args) {
        logger.warn("[Displayer] " + format, args);
    }
    
    public static void error(String message) {
        logger.error("[Displayer] {}", message);
    }
    
    public static void error(String message, Throwable throwable) {
        // SLF4J treats a Throwable left over after the single {} is filled as the exception and
        // logs its stack trace. A call with a message and one Throwable picks this overload over
        // the varargs one, because Java tries non-varargs matches first.
        logger.error("[Displayer] {}", message, throwable);
    }
    
    public static void error(String format, Object... args) {
        logger.error("[Displayer] " + format, args);
    }
    
    public static void debug(String message) {
        logger.debug("[Displayer] {}", message);
    }
    
    public static void debug(String format, Object... args) {
        logger.debug("[Displayer] " + format, args);
    }
    
    public static void trace(String message) {
        logger.trace("[Displayer] {}", message);
    }
    
    public static void trace(String format, Object... args) {
        logger.trace("[Displayer] " + format, args);
    }
    
    // Verificadores de nivel
    public static boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
    
    public static boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }
}
