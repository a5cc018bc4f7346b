/*
 * Holds one emoji as a string; fromCodePoint, the only way to build one, turns a code point into
 * one or two UTF-16 chars.
 */
package com.sylarix.businessframe.Component.emojimaster.emoji;

/**
 * One emoji character.
 */
public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
