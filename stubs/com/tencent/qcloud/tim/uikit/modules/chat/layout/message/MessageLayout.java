// Stand-in for TUIKit 4.x modules.chat.layout.message.MessageLayout: the message list of a chat, a RecyclerView
// built in code. Row 0 is an empty header (where TUIKit shows "loading more"), so a message's list position is its
// index + 1. Each row: the sender's avatar (its profile face URL through Glide; left for others, right for own
// messages) and the content: the text in a bubble, or for a custom message what the app's
// IOnCustomMessageDrawListener draws into the row ("[自定义消息]" if none is set). The long-press menu
// (showItemPopMenu) copies a text or deletes the message from the own conversation.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.ImServer;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private int avatarRadius;
    private int[] avatarSize = {40, 40};
    private int chatContextFontSize = 15;
    private int rightChatContentFontColor = Color.WHITE;
    private int leftChatContentFontColor = Color.BLACK;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2F2F2);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setDataSource(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages.size());
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Width and height in dp.
     */
    public void setAvatarSize(int[] size) {
        avatarSize = size;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * In sp.
     */
    public void setChatContextFontSize(int size) {
        chatContextFontSize = size;
        getAdapter().notifyDataSetChanged();
    }

    public void setRightChatContentFontColor(int color) {
        rightChatContentFontColor = color;
        getAdapter().notifyDataSetChanged();
    }

    public void setLeftChatContentFontColor(int color) {
        leftChatContentFontColor = color;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        final List<PopMenuAction> actions = new ArrayList<>();
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            actions.add(action("复制", (position, data) -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
            }));
        }
        actions.add(action("删除", (position, data) -> messageInfo.getTIMMessage().remove()));
        ListView list = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final PopupWindow popup = PopWindowUtil.popupWindow(list, view, location[0], location[1]);
        list.setOnItemClickListener((parent, item, position, id) -> {
            actions.get(position).getActionClickListener().onActionClick(index, messageInfo);
            popup.dismiss();
        });
    }

    private static PopMenuAction action(String name, PopActionClickListener listener) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(name);
        action.setActionClickListener(listener);
        return action;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class MessageAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return messages.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View header = new View(parent.getContext());
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(header) {
                };
            }
            return new MessageHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) {
                ((MessageHolder) holder).bind(messages.get(position - 1));
            }
        }
    }

    private class MessageHolder extends ViewHolder implements ICustomMessageViewGroup {

        final LinearLayout row;
        final ImageView leftAvatar;
        final ImageView rightAvatar;
        final FrameLayout content;

        MessageHolder(Context context) {
            super(new LinearLayout(context));
            row = (LinearLayout) itemView;
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding(dp(8), dp(8), dp(8), dp(8));
            leftAvatar = new ImageView(context);
            rightAvatar = new ImageView(context);
            content = new FrameLayout(context);
            content.setPadding(dp(8), 0, dp(8), 0);
            row.addView(leftAvatar);
            row.addView(content, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            row.addView(rightAvatar);
        }

        void bind(final MessageInfo info) {
            boolean self = info.isSelf();
            row.setGravity(self ? Gravity.END : Gravity.START);
            leftAvatar.setVisibility(self ? GONE : VISIBLE);
            rightAvatar.setVisibility(self ? VISIBLE : GONE);
            ImageView avatar = self ? rightAvatar : leftAvatar;
            avatar.setLayoutParams(new LinearLayout.LayoutParams(dp(avatarSize[0]), dp(avatarSize[1])));
            RequestOptions options = new RequestOptions().placeholder(new ColorDrawable(Color.LTGRAY));
            if (avatarRadius > 0) {
                options = options.transform(new RoundedCorners(avatarRadius));
            }
            String faceUrl = ImServer.getProfile(info.getFromUser()).getFaceUrl();
            Glide.with(avatar).load(TextUtils.isEmpty(faceUrl) ? null : faceUrl).apply(options).into(avatar);
            avatar.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, getAdapterPosition(), info);
                }
            });
            content.removeAllViews();
            content.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, getAdapterPosition(), info);
                }
                return true;
            });
            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && onCustomMessageDrawListener != null) {
                onCustomMessageDrawListener.onDraw(this, info);
                return;
            }
            TextView text = new TextView(row.getContext());
            text.setText(String.valueOf(info.getExtra()));
            text.setTextSize(chatContextFontSize);
            text.setTextColor(self ? rightChatContentFontColor : leftChatContentFontColor);
            text.setBackgroundColor(self ? 0xFF3E8EF7 : Color.WHITE);
            text.setPadding(dp(10), dp(8), dp(10), dp(8));
            content.addView(text);
        }

        @Override
        public void addMessageContentView(View view) {
            content.addView(view);
        }
    }
}
