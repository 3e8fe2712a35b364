/*
 * Edit-text widget that adds no behaviour of its own: each constructor passes its arguments
 * straight to AppCompatEditText, and the two-argument form is the one used when the view is
 * inflated from layout XML.
 */
package com.gs.keyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SecurityEditText extends AppCompatEditText {//继承EditTExt
    public SecurityEditText(Context context) {
        super(context);
    }

    public SecurityEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
