package com.gs.keyboard;

/**
 * The key set a SecurityKeyboard shows: digits, or letters.
 */
public enum KeyboardType {
    NUMBER, LETTER
}
