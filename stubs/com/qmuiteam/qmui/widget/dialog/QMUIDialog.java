// Stand-in for QMUI 1.x's QMUIDialog and QMUIDialog.MessageDialogBuilder (com.qmuiteam.qmui.widget.dialog; not
// served for the support library): a dialog with a title, a message and a row of action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog whose view is made in code: a bold title, a message and a right-aligned row of
 * text buttons, each passing the dialog and its index to its listener.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageDialogBuilder {

        private final Context mContext;
        private String mTitle;
        private CharSequence mMessage;
        private final List<QMUIDialogAction> mActions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(text, listener));
            return this;
        }

        /**
         * Sizes and colours are fixed in this stub, while the library takes the dialog's look from
         * QMUI theme attributes.
         */
        public QMUIDialog create(@StyleRes int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int padding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(padding / 2);
            root.setBackgroundDrawable(background);
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(17);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setTextSize(15);
            message.setTextColor(Color.DKGRAY);
            message.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(message);
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setGravity(Gravity.END);
            for (int i = 0; i < mActions.size(); i++) {
                final int index = i;
                final QMUIDialogAction action = mActions.get(i);
                TextView button = new TextView(mContext);
                button.setText(action.text);
                button.setTextSize(15);
                button.setTextColor(0xFF527FFF);
                button.setPadding(padding, padding / 2, 0, padding / 2);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.listener.onClick(dialog, index);
                    }
                });
                buttons.addView(button);
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
