// Stand-in for TUIKit 4.x modules.chat.layout.message.holder.ICustomMessageViewGroup: the message row handed to
// IOnCustomMessageDrawListener. addMessageContentView puts a view in the bubble place beside the avatar.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
