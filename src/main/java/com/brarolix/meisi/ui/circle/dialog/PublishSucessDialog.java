/*
 * Shows a one-button notice that closes on its own button. The window is made full screen width
 * and as tall as its content.
 */
package com.brarolix.meisi.ui.circle.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;

/**
 * Tells the user the bottle letter has been published; the button only closes it.
 */
public class PublishSucessDialog extends Dialog {

    public PublishSucessDialog(BaseActivity activity) {
        super(activity, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_sucess);
        // This comes after setContentView so the dialog's own style does not shrink the width
        // back.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
