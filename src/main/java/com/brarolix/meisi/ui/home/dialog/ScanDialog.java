/*
 * Full-screen dialog that plays an animated image and has two tap targets. The back icon closes
 * the dialog, while the scan area calls the host activity's intent method with ScanActivity and
 * leaves the dialog open. ButterKnife injects the views during onCreate, so the bound fields stay
 * null until the dialog is first shown.
 */
package com.brarolix.meisi.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.ui.home.ScanActivity;

public class ScanDialog extends Dialog {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.scan_con)
    ConstraintLayout scanCon;

    /**
     * Typed as BaseActivity rather than Context because the click handler calls its intent method,
     * and Glide's loading is tied to this activity's lifecycle.
     */
    private BaseActivity mBaseActivity;
    @BindView(R.id.gif_img)
    ImageView gifImg;

    public ScanDialog(BaseActivity context) {
        super(context, R.style.CustomDialog);
        this.mBaseActivity = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan);
        // Binding must come after setContentView, because it looks up the views inside the
        // dialog's window.
        ButterKnife.bind(this);

        Glide.with(mBaseActivity).load(R.mipmap.scan_gif).into(gifImg);
        ImmersionBar.with(mBaseActivity, this).init();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(true);
    }
    @OnClick({R.id.back, R.id.scan_con})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.scan_con:
                mBaseActivity.intent(ScanActivity.class);
                break;
        }
    }
}
