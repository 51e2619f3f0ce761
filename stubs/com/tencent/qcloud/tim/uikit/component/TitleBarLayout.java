// Stand-in for TUIKit 4.x component.TitleBarLayout: the title bar of the TUIKit screens, built in code: a left
// group (back arrow and left title), a middle title and a right icon.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {

    private final LinearLayout leftGroup;
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final ImageView rightIcon;

    /**
     * Builds its children in code, with a text arrow for back, where TUIKit's title bar inflates
     * them from its own XML layout.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        leftGroup = new LinearLayout(context);
        TextView back = new TextView(context);
        back.setText("〈");
        back.setTextSize(17);
        leftTitle = new TextView(context);
        leftTitle.setTextSize(17);
        leftGroup.addView(back);
        leftGroup.addView(leftTitle);
        middleTitle = new TextView(context);
        middleTitle.setTextSize(17);
        middleTitle.setGravity(Gravity.CENTER);
        rightIcon = new ImageView(context);
        addView(leftGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightIcon, new LayoutParams(iconSize, iconSize));
    }

    @Override
    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? leftTitle : middleTitle).setText(title);
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
