// Stand-in for TUIKit 4.x modules.contact.ContactListView: the logged-in user's friends (TIMFriendshipManager
// getFriendList), one row each (a TextView with the nickname) in a RecyclerView built in code; once loaded it
// follows every change of the ImServer while attached. Click and long click report the row position and the friend.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, ContactItemBean contact);
    }

    private final RecyclerView rv;
    private final List<ContactItemBean> contacts = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean loaded;
    private final ImServer.Listener listener = () -> post(this::loadDataSource);

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return contacts.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                int padding = (int) (15 * getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
                text.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final ContactItemBean contact = contacts.get(position);
                ((TextView) holder.itemView).setText(contact.getNickname());
                holder.itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), contact);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(holder.getAdapterPosition(), contact);
                    }
                    return true;
                });
            }
        });
        addView(rv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadDataSource() {
        loaded = true;
        ImServer.addListener(listener);
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                contacts.clear();
                rv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onSuccess(List<TIMFriend> friends) {
                contacts.clear();
                for (TIMFriend friend : friends) {
                    TIMUserProfile profile = friend.getTimUserProfile();
                    contacts.add(new ContactItemBean(profile.getIdentifier(), TextUtils.isEmpty(profile.getNickName())
                            ? profile.getIdentifier() : profile.getNickName()));
                }
                rv.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            loadDataSource();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImServer.removeListener(listener);
    }

    public RecyclerView getRv() {
        return rv;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
