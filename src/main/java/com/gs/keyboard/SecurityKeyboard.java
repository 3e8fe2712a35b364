/*
 * Replaces the system keyboard for the first SecurityEditText found in a layout with a popup
 * keypad built from string tables. The constructor finds the field, takes the starting key set
 * from SecurityConfigure, builds the buttons, and hooks the field so that a touch or click shows
 * the popup at the bottom of the window. Every button passes its label to press, which either
 * edits the field at its selection or changes keypad state. Changing the key set or the case flag
 * rebuilds all buttons from the tables.
 */
package com.gs.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * On-screen keypad for the SecurityEditText inside a layout: touching the field opens the keypad
 * at the bottom of the window instead of the system keyboard, and its keys type into the field.
 * "ABC"/"123" switch between letters and digits, "完成" closes it.
 */
public class SecurityKeyboard extends PopupWindow {
    /**
     * Each inner array is one row of equal-width keys. press handles the labels "ABC", "123",
     * "删除", "完成" and "⇧" as commands and types every other label as it is.
     */
    private static final String[][] NUMBER_KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"ABC", "0", "删除"}, {"完成"}};
    private static final String[][] LETTER_KEYS = {
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {"⇧", "z", "x", "c", "v", "b", "n", "m", "删除"}, {"123", "完成"}};

    private final SecurityEditText mEditText;
    private final LinearLayout mKeys;
    private KeyboardType mType;
    /**
     * Case flag. It changes only what one-character labels show, but press types the shown label,
     * so it also decides the case of what is typed.
     */
    private boolean mUpper;

    public SecurityKeyboard(ViewGroup layout, SecurityConfigure configure) {
        super(layout.getContext());
        mEditText = findEditText(layout);
        mType = configure.getDefaultKeyboardType();
        mKeys = new LinearLayout(layout.getContext());
        mKeys.setOrientation(LinearLayout.VERTICAL);
        mKeys.setBackgroundColor(Color.LTGRAY);
        setContentView(mKeys);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        buildKeys();
        // Stops the system keyboard from opening when the field gains focus; the listeners below
        // open this popup instead.
        mEditText.setShowSoftInputOnFocus(false);
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show();
                }
                // Returns false so that the field still handles the touch itself and moves its
                // cursor and focus as usual.
                return false;
            }
        });
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    /**
     * Searches depth-first in child order and returns the first SecurityEditText found, or null
     * when the tree holds none.
     */
    private static SecurityEditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SecurityEditText) {
                return (SecurityEditText) child;
            }
            if (child instanceof ViewGroup) {
                SecurityEditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any system keyboard still open for this window. showAtLocation is guarded by
        // isShowing, so repeated taps leave an open popup alone.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        if (!isShowing()) {
            showAtLocation(mEditText.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void buildKeys() {
        // Old buttons are removed first, so a rebuild replaces the rows instead of adding to them.
        mKeys.removeAllViews();
        String[][] rows = mType == KeyboardType.NUMBER ? NUMBER_KEYS : LETTER_KEYS;
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(mKeys.getContext());
            for (final String key : row) {
                Button button = new Button(mKeys.getContext());
                // With mUpper set, only one-character labels are upper-cased: "q" shows "Q", while
                // "ABC" and "删除" keep their text. setAllCaps(false) stops the button style from
                // upper-casing everything.
                button.setText(mUpper && key.length() == 1 ? key.toUpperCase() : key);
                button.setAllCaps(false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(((Button) v).getText().toString());
                    }
                });
                // A width of zero with weight 1 gives every key in a row an equal share of the
                // row's width.
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mKeys.addView(line);
        }
    }

    private void press(String key) {
        // TextView returns -1 when the field has no selection, so negative values are clamped to 0
        // before use.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        if ("删除".equals(key)) {
            // When a range is selected, the whole range is deleted; otherwise the character before
            // the cursor is deleted, if there is one. For example, a cursor at 3 deletes from
            // index 2 to 3.
            if (start != end) {
                mEditText.getText().delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                mEditText.getText().delete(start - 1, start);
            }
        } else if ("完成".equals(key)) {
            dismiss();
        } else if ("ABC".equals(key) || "123".equals(key)) {
            mType = "ABC".equals(key) ? KeyboardType.LETTER : KeyboardType.NUMBER;
            buildKeys();
        } else if ("⇧".equals(key)) {
            mUpper = !mUpper;
            buildKeys();
        } else {
            // Typing replaces the selected range, or inserts at the cursor when start equals end;
            // min and max handle a selection made backwards.
            mEditText.getText().replace(Math.min(start, end), Math.max(start, end), key);
        }
    }
}
