package com.privono.app.star.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the SMS verification code. setError(true) turns its underline red until the code is
 * edited again.
 */
public class PinEntryEditText extends AppCompatEditText {
    private boolean error;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setError(boolean error) {
        this.error = error;
        setSupportBackgroundTintList(error ? ColorStateList.valueOf(Color.RED) : null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (error) setError(false);
    }
}
