// Stand-in for QMUI 1.x's QMUIDialogAction (com.qmuiteam.qmui.widget.dialog; not served for the support library):
// one dialog button, its text and the listener told of a tap with the dialog and the button's index.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    final CharSequence text;
    final ActionListener listener;

    QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
