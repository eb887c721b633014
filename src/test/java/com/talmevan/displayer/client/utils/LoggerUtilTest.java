/*
 * Captures standard error and checks that each log level prefixes its line, fills {} placeholders
 * from its arguments, and prints the exception along with an error.
 */
package com.talmevan.displayer.client.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LoggerUtilTest {

    @Test
    void everyLineCarriesThePrefixWithItsArgumentsFilledIn() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The original stream is restored in finally, so a failing call does not leave later tests
        // writing into this buffer.
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            LoggerUtil.info("joined {} with {} texts", "lobby", 3);
            LoggerUtil.warning("plain {}");
            LoggerUtil.error("failed", new IllegalStateException("boom"));
        } finally {
            System.setErr(err);
        }
        String log = out.toString(StandardCharsets.UTF_8);
        assertTrue(log.contains("[Displayer] joined lobby with 3 texts"), log);
        // With no arguments the {} is printed as it stands.
        assertTrue(log.contains("[Displayer] plain {}"), log);
        assertTrue(log.contains("[Displayer] failed") && log.contains("IllegalStateException: boom"), log);
    }
}
