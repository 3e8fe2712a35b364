package com.gs.keyboard;

/**
 * Settings of a SecurityKeyboard: the key set it opens with.
 */
public class SecurityConfigure {
    private KeyboardType defaultKeyboardType = KeyboardType.NUMBER;

    public void setDefaultKeyboardType(KeyboardType type) {
        this.defaultKeyboardType = type;
    }

    KeyboardType getDefaultKeyboardType() {
        return defaultKeyboardType;
    }
}
