// Not a TUIKit class: a helper of the TUIKit stand-ins whose lists follow the in-process ImServer. Once the view has
// loaded (follow()), every change of the ImServer posts a reload to it while it is attached, and each new attach
// reloads it.
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;

import com.tencent.imsdk.ImServer;

public class ImServerFollower implements View.OnAttachStateChangeListener {

    private final Runnable reload;
    private final ImServer.Listener listener;
    private boolean following;

    public ImServerFollower(View view, Runnable reload) {
        this.reload = reload;
        listener = () -> view.post(reload);
        view.addOnAttachStateChangeListener(this);
    }

    /**
     * Called by each load.
     */
    public void follow() {
        following = true;
        ImServer.addListener(listener);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (following) {
            reload.run();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        ImServer.removeListener(listener);
    }
}
