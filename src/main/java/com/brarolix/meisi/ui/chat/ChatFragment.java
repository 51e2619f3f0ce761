/*
 * Shows the IM conversation list inside a lazily loaded fragment and routes taps on its rows. The
 * first lazy load hides the list's title bar and calls initChat to wire the list. Whenever the
 * fragment becomes visible while the IM SDK reports it is logged out, the fragment logs in with
 * the stored user's id and runs initChat again on success. A tap opens ChatDetailActivity, except
 * for the "announcement" conversation, which opens SystemMessageActivity. A long press shows a
 * popup filled from mConversationPopActions, whose single entry deletes the row.
 */
package com.brarolix.meisi.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.manager.UserManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {

    /**
     * Filled by ChatFragment_ViewBinding, so it must be bound before onLazyLoadOnce or initChat
     * touch it.
     */
    @BindView(R.id.conversation_layout)
    ConversationLayout conversationLayout;
    /**
     * Set to conversationLayout in initView; showItemPopMenu uses it both as the popup anchor and
     * as the view that posts the auto-dismiss timer.
     */
    private View mBaseView ;
    /**
     * Shared by the popup adapter and the popup row click handler, which index into it by menu
     * row.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    /**
     * Holds the most recently shown popup; each long press replaces it.
     */
    private PopupWindow mConversationPopWindow;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        // The conversation layout's own title bar is hidden here before the list is initialised.
        conversationLayout.getTitleBar().setVisibility(View.GONE);
        initChat();
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBaseView = conversationLayout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener(){}

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        LogUtil.e("用户可见聊天");
        // Login is attempted only when the SDK reports TIM_STATUS_LOGOUT; with no stored
        // LoginResult nothing happens and the list keeps its current state.
        if(TIMManager.getInstance().getLoginStatus() == TIMManager.TIM_STATUS_LOGOUT){
            LoginResult result = UserManager.getUserResult();
            if(result !=null){
                // The numeric user id becomes the IM user id as text, e.g. 42 becomes "42".
                imLogin(String.valueOf(result.getId()));
            }
        }
    }

    private void imLogin(String userId) {
        // The user signature is generated locally from the same id. A login error is only logged;
        // on success the auto_login flag is stored through SPUtil and initChat runs again.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e(errCode+"===="+errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                SPUtil.getInstance().put("auto_login", true);
                initChat();
            }
        });
    }

    private void initChat() {
        // initDefault loads the list before the listeners and menu actions are attached below.
        conversationLayout.initDefault();

        //会话列表点击事件监听
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // Checked before the generic path, so the announcement row never opens a normal
                // chat.
                if ("announcement".equals(conversationInfo.getId())) {
                    // the announcement conversation's last message carries the announcement's id
                    Bundle bundle = new Bundle();
                    // Element 0 of the last message is cast to TIMCustomElem, its bytes are
                    // decoded with the platform charset and parsed as an int, e.g. the bytes of
                    // "17" give id 17. Any other element type throws ClassCastException, and a
                    // non-numeric payload throws NumberFormatException.
                    bundle.putInt("id", Integer.parseInt(new String(((TIMCustomElem) conversationInfo.getLastMessage().getTIMMessage().getElement(0)).getData())));
                    mActivity.intent(SystemMessageActivity.class, bundle);
                    // Marks the announcement C2C conversation as read, passing no message and no
                    // callback; the return then skips startChatActivity.
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, "announcement").setReadMessage(null, null);
                    return;
                }
                startChatActivity(conversationInfo);
            }
        });

        conversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                LogUtil.e(conversationInfo.getId());
                // Rows that match the announcement check or have the id "system_message" return
                // without showing a menu.
                if("announcement".endsWith(conversationInfo.getId()) || "system_message".equals(conversationInfo.getId()))return;
                startPopShow(view, position,conversationInfo);
            }
        });

        initPopMenuAction();
    }

    /**
     * Every chat opened from this list is treated as C2C, with the conversation id and title
     * copied into the ChatInfo passed under the extra "chatInfo".
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(getActivity(),ChatDetailActivity.class);
        intent.putExtra("chatInfo",chatInfo);
        getActivity().startActivity(intent);
    }

    /**
     * Reached through the debounced listener that ChatFragment_ViewBinding attaches to friend_tv.
     */
    @OnClick(R.id.friend_tv)
    public void onViewClicked() {
        mActivity.intent(FriendActivity.class);
    }

    /**
     * Builds the single "删除聊天" action. Its listener receives the conversation row position and
     * ConversationInfo that showItemPopMenu forwards, and it deletes that conversation from the
     * layout.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                conversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName("删除聊天");
        actions.add(action);

        // The list is cleared before refilling, so each later initChat call still leaves exactly
        // one action.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }

    /**
     * Inflates a new popup view on every call. x and y are positions relative to mBaseView, which
     * PopWindowUtil uses for placement.
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversation, float x, float y) {
        // With no actions, nothing is shown.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }

        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the menu row that was tapped, while position and conversation identify
                // the long-pressed conversation row.
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversation);
                }
                mConversationPopWindow.dismiss();
            }
        });
        // A new adapter is created for each popup and given the shared action list as its data.
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);

        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) x, (int) y);

        //定时器，防止popupWindow长期显示
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10000);

    }
    private void startPopShow(View view, int position,ConversationInfo conversationInfo) {
        // Anchors the menu at the row's left edge and vertical middle, e.g. a row at y=300 with
        // height 120 gives y=360, since the integer division 120/2 gives 60.
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }
}
