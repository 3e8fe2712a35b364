// Stand-in for the Bangcle secure keyboard's PasswordEditText: a plain numeric password field.
package com.bangcle.safekeyboard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /** The PIN typed so far. */
    public String getString() {
        return getText().toString();
    }
}
