// Stand-in for TUIKit 4.x modules.contact.ContactListView: the logged-in user's friends (TIMFriendshipManager
// getFriendList), one row each (a TextView with the nickname) in a RecyclerView built in code; once loaded it
// follows every change of the ImServer while attached. Click and long click report the row position and the friend.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.utils.ImServerFollower;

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
    private final ImServerFollower follower = new ImServerFollower(this, this::loadDataSource);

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
        follower.follow();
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
                    String id = friend.getTimUserProfile().getIdentifier();
                    contacts.add(new ContactItemBean(id, ImServer.displayName(id)));
                }
                rv.getAdapter().notifyDataSetChanged();
            }
        });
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
