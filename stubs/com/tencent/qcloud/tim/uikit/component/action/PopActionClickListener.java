// Stand-in for TUIKit 4.x component.action.PopActionClickListener.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
