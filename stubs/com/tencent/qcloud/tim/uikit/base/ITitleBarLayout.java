// Stand-in for TUIKit 4.x base.ITitleBarLayout: where a title goes in the title bar.
package com.tencent.qcloud.tim.uikit.base;

public interface ITitleBarLayout {

    enum POSITION {
        /**
         * TUIKit's enum also has RIGHT, which is not defined here.
         */
        LEFT, MIDDLE
    }

    void setTitle(String title, POSITION position);
}
