/*
 * Converts literal backslash-u escapes back into characters and copies everything else unchanged;
 * null gives null.
 */
package com.gz.carinsurancebusiness.utils;

/**
 * 将 \\uXXXX 转义还原为字符(用于日志)
 */
public class Utf {

    public static String toUTF8(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
