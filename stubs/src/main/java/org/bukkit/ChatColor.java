// Stand-in for Bukkit's org.bukkit.ChatColor (API 1.16.5): the colours the plug-in names, and the
// translation of '&' codes into the section-sign codes that the client reads.
package org.bukkit;

public enum ChatColor {
    /**
     * Only three colours; Bukkit's enum has twenty-two.
     */
    GREEN('a'), DARK_RED('4'), GOLD('6');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorx";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(next) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }
}
