package com.brarolix.meisi.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brarolix.meisi.R;

/**
 * The like button: pink when checked, grey when not. A tap flips it before the click listener runs, so the
 * caller sees the new look at once and sets it back with setChecked if the server refuses.
 */
public class ShineButton extends ImageView {
    private boolean checked;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.mipmap.icon_fabulous);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.mipmap.icon_fabuloused : R.mipmap.icon_fabulous);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }
}
