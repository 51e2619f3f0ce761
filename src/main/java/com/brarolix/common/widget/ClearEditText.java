/*
 * Keeps the right compound drawable in step with focus and text. Every focus change and text
 * change calls updateClearIcon, which swaps the clear drawable in or out and keeps the other three
 * drawables as they are. Lifting a finger over the right-edge strip the drawable covers empties
 * the text, and onTextChanged then hides the icon.
 */
package com.brarolix.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brarolix.common.util.SizeUtil;

/**
 * An EditText with a clear icon at its right end (the platform's clear/cancel drawable), shown
 * while it has focus and text; tapping the icon empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the appcompat editTextStyle attribute keeps the normal EditText look when the
        // view is inflated from XML.
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = SizeUtil.dp2px(20);
        // Bounds have to be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws at the drawable's own bounds.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit zone starts at the drawable's left edge, e.g. width 300, right padding 10 and a
        // 60px icon give x >= 230.
        if (event.getAction() == MotionEvent.ACTION_UP && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
        }
        // The event still goes to the superclass, so cursor placement and focus handling keep
        // working.
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // onTextChanged already runs from the super constructor, before clearDrawable is set.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1],
                hasFocus() && length() > 0 ? clearDrawable : null, drawables[3]);
    }
}
