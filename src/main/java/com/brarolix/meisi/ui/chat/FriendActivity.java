/*
 * Shows the IM contact list, opens a one-to-one chat on tap, and deletes a friend from a
 * long-press popup. initData wires the list through initContact. onResume logs in to IM when the
 * SDK is logged out and, on success, runs initContact again. Deleting a friend first calls the app
 * server's delFriend, and only after that succeeds does it remove the friend in the IM SDK, reload
 * the list and drop the local conversation. mId carries the long-pressed contact's id from the
 * popup to delete.
 */
package com.brarolix.meisi.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FriendActivity extends BaseActivity {
    @BindView(R.id.contact_layout)
    ContactLayout contactLayout;
    /**
     * Created lazily by initNormalPopupIfNeed on the first long press and reused afterwards.
     */
    private QMUIPopup mNormalPopup;
    /**
     * Overwritten on each long press and read later by delete and its async callbacks, so the most
     * recent long press decides which friend is removed.
     */
    private String mId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setLeftText("好友列表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same login guard as ChatFragment: the login happens only if the SDK is logged out and a
        // stored LoginResult exists.
        if(TIMManager.getInstance().getLoginStatus() == TIMManager.TIM_STATUS_LOGOUT){
            LoginResult result = UserManager.getUserResult();
            if(result !=null){
                imLogin(String.valueOf(result.getId()));
            }
        }
    }

    private void imLogin(String userId) {
        // The signature is generated locally from the user id. Errors are only logged; success
        // stores auto_login and rewires the contact list.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e(errCode+"===="+errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                SPUtil.getInstance().put("auto_login", true);
                initContact();
            }
        });
    }

    @Override
    protected void initData() {
        initContact();
    }

    /**
     * May run twice, from initData and after a login. Each run replaces both listeners and calls
     * initDefault to reload the list.
     */
    private void initContact() {
        //条目点击事件
        contactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Builds the same C2C ChatInfo shape that ChatFragment uses, taking the contact's
                // id and nickname.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(contact.getId());
                chatInfo.setChatName(contact.getNickname());
                Intent intent = new Intent(context,ChatDetailActivity.class);
                intent.putExtra("chatInfo",chatInfo);
                context.startActivity(intent);
            }
        });
        //设置条目长按事件
        contactLayout.getContactListView().setOnItemLongClickListener(new ContactListView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, ContactItemBean contact) {
                // The popup is built and configured before mId is set, so the text view's click
                // handler reads this contact's id.
                initNormalPopupIfNeed();
                mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                mId = contact.getId();
                // Anchors the popup on the row view that the RecyclerView's layout manager holds
                // for this adapter position.
                mNormalPopup.show(contactLayout.getContactListView().getRv().getLayoutManager().findViewByPosition(position));
            }
        });
        //设置是否显示标题栏
        contactLayout.getTitleBar().setVisibility(View.GONE);
        //初始化界面数据
        contactLayout.initDefault();
    }

    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(context, 2);
            mNormalPopup.setPositionOffsetYWhenBottom(-100);
            mNormalPopup.setPositionOffsetYWhenTop(100);
            TextView textView = new TextView(context);
            textView.setLayoutParams(mNormalPopup.generateLayoutParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            // 15 dp is converted to pixels for all four sides, e.g. 45 px at a display density of
            // 3.
            int padding = QMUIDisplayHelper.dp2px(context, 15);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText("删除好友");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delete reads mId, and the popup closes right away without waiting for the
                    // request.
                    delete();
                    mNormalPopup.dismiss();
                }
            });
            mNormalPopup.setContentView(textView);
            mNormalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });

        }
    }

    /**
     * Deletes on the server first; the IM SDK removal runs only in the success callback.
     */
    private void delete() {
        TreeMap<String,Object> tree = new TreeMap<>();
        // The request body carries the id under the key "friendId".
        tree.put("friendId",mId);
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(FriendActivity.this, 13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                // The IM deletion list holds only the current mId.
                List<String> users = new ArrayList<>();
                users.add(mId);
                TIMFriendshipManager.getInstance().deleteFriends(
                        users, 2,
                        new TIMValueCallBack<List<TIMFriendResult>>() {//回调
                            @Override
                            public void onError(int code, String desc) {
                                //错误码code和错误描述desc，可用于定位请求失败原因
                                LogUtil.e("deleteFriends err code = " + code + ", desc = " + desc);
                            }

                            //成功后会回调一个列表，元素为TIMFriendResult类型的实例
                            @Override
                            public void onSuccess(List<TIMFriendResult> result) {
                                LogUtil.e("deleteFriends success");
                                showToast("删除成功");
                                // On IM success the contact list reloads, and the conversation
                                // with the same id is removed through ConversationManagerKit.
                                contactLayout.initDefault();
                                ConversationManagerKit.getInstance().deleteConversation(mId,false);
                            }
                        });
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        // The observer is registered in mDisposable alongside the activity's other subscriptions.
        mDisposable.add(observer);
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks can update views and show toasts.
        UtilRetrofit.getInstance().create(Api.class).delFriend(tree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
