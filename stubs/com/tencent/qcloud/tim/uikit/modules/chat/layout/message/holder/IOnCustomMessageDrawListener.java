// Stand-in for TUIKit 4.x modules.chat.layout.message.holder.IOnCustomMessageDrawListener: the app draws its custom
// messages; MessageLayout calls it for each custom message it shows.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface IOnCustomMessageDrawListener {
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
