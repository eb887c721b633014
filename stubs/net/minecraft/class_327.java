// Stand-in for Minecraft's TextRenderer (class_327), so the mod builds and runs without the game.
package net.minecraft;

/**
 * Measures text in a fixed-width font: 6 px a visible character, 9 px a line. A formatting code,
 * the section sign and the character after it, takes no width.
 */
public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return CHAR_WIDTH * visibleChars(text, text.length());
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** The longest start of the text that is at most maxWidth wide. */
    public String method_27523(String text, int maxWidth) {
        int end = 0;
        while (end < text.length()) {
            int next = text.charAt(end) == '\u00a7' ? Math.min(end + 2, text.length()) : end + 1;
            if (CHAR_WIDTH * visibleChars(text, next) > maxWidth) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }

    private static int visibleChars(String text, int end) {
        int count = 0;
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                count++;
            }
        }
        return count;
    }
}
