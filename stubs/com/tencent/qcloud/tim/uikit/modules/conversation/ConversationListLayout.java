// Stand-in for TUIKit 4.x modules.conversation.ConversationListLayout: the logged-in user's conversations, the
// latest first, in a RecyclerView built in code; a row shows the title, the last message (its text, or
// "[自定义消息]") and the unread count when there is one. Once loaded it follows every change of the ImServer
// while attached. Click and long click report the row view, its position and the conversation.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ImServerFollower;

import java.util.ArrayList;
import java.util.List;

public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final List<ConversationInfo> conversations = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private final ImServerFollower follower = new ImServerFollower(this, this::loadConversation);

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ConversationAdapter());
    }

    public void loadConversation() {
        follower.follow();
        conversations.clear();
        String self = TIMManager.getInstance().getLoginUser();
        if (self != null) {
            for (String peer : ImServer.getConversations(self)) {
                ConversationInfo info = new ConversationInfo();
                info.setId(peer);
                info.setTitle(ImServer.displayName(peer));
                info.setUnRead(ImServer.getUnread(self, peer));
                List<TIMMessage> messages = ImServer.getMessages(self, peer);
                if (!messages.isEmpty()) {
                    info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(messages.get(messages.size() - 1)));
                }
                conversations.add(info);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    private class ConversationAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((ConversationHolder) holder).bind(conversations.get(position));
        }
    }

    private class ConversationHolder extends ViewHolder {

        final TextView title;
        final TextView lastMessage;
        final TextView unread;

        ConversationHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextSize(16);
            lastMessage = new TextView(context);
            lastMessage.setSingleLine();
            unread = new TextView(context);
            unread.setTextColor(Color.RED);
            texts.addView(title);
            texts.addView(lastMessage);
            row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(unread);
        }

        void bind(final ConversationInfo info) {
            title.setText(info.getTitle());
            lastMessage.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
            unread.setText(info.getUnRead() > 0 ? String.valueOf(info.getUnRead()) : "");
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition(), info);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.OnItemLongClick(v, getAdapterPosition(), info);
                }
                return true;
            });
        }
    }
}
