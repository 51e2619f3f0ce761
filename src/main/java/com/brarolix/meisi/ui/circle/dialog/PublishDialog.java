/*
 * A two-button confirm dialog that takes the activity's context and a custom style. Its views are
 * looked up only in onCreate, so every setter and hide method needs show() to have run first.
 * Cancel dismisses the dialog. Sure only calls the registered listener and leaves the dialog open,
 * so the listener must call dismiss() itself if the dialog should close.
 */
package com.brarolix.meisi.ui.circle.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;

/**
 * Confirmation dialog with a title, a message, a cancel button that only closes it and a sure button that calls
 * the EnSureClickLis. The setters work on the views, so they are called after show().
 */
public class PublishDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvSure;
    private View lineView;
    private EnSureClickLis enSureClickLis;

    /**
     * This is the callback for the sure button. It may be left unset; the click is then ignored.
     */
    public interface EnSureClickLis {
        void onEnsureClic();
    }

    public PublishDialog(BaseActivity context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        lineView = findViewById(R.id.line_view);
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * Called before show(), tvTitle is still null and this throws.
     */
    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * The divider is hidden along with the cancel button, so no stray line is left next to the
     * single sure button.
     */
    public void hideCancle() {
        tvCancle.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setSure(String sure) {
        tvSure.setText(sure);
    }

    /**
     * The listener can be set before or after show(), because onClick reads it only when the
     * button is clicked.
     */
    public void setEnsureClic(EnSureClickLis enSureClickLis) {
        this.enSureClickLis = enSureClickLis;
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled, since these are the only views given this listener.
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_sure:
                if (enSureClickLis != null) {
                    enSureClickLis.onEnsureClic();
                }
                break;
        }
    }
}
