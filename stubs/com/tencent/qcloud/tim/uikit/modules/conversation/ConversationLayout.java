// Stand-in for TUIKit 4.x modules.conversation.ConversationLayout: the conversation list screen (layout
// tuikit_conversation_layout: title bar conversation_title, list conversation_list); initDefault loads the list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends LinearLayout {

    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_conversation_layout, this);
        titleBar = findViewById(R.id.conversation_title);
        conversationList = findViewById(R.id.conversation_list);
    }

    public void initDefault() {
        titleBar.setTitle("会话", ITitleBarLayout.POSITION.MIDDLE);
        conversationList.loadConversation();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(conversation.getId(), false);
    }
}
