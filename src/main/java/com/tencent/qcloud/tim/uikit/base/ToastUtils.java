/*
 * Toast that writes its text into a TextView inside a view inflated from toast_layout, in place of
 * the platform's default toast view. makeText builds a centered, short toast with it.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

public class ToastUtils extends Toast {

    LayoutInflater inflater = null;
    private TextView messageView = null;

    public ToastUtils(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_layout, null);
        messageView = (TextView) view.findViewById(R.id.toast_message);
        // 显示View
        setView(view);
    }

    /**
     * Both setText overloads are overridden so the text lands in messageView, the view found in
     * the constructor.
     */
    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }

    @Override
    public void setText(int resId) {
        messageView.setText(resId);
    }

    @Override
    public void show() {
        super.show();
    }

    public static ToastUtils makeText(CharSequence s) {
        ToastUtils toast = new ToastUtils(TUIKit.getAppContext());
        toast.setText(s);
        // Centered with zero offsets and shown for LENGTH_SHORT; the caller still has to call
        // show().
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(LENGTH_SHORT);
        return toast;
    }

}
