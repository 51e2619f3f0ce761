/*
 * Hosts a chat screen built on the TUIKit ChatLayout, driven by the ChatInfo passed in the intent.
 * initBundleData reads it, initChatData configures the title bar and input actions from it, and
 * the IM login callback sets it again when onResume finds the SDK logged out. Two conversation
 * ids, system_message and announcement, are treated as read-only: input, the right title icon and
 * avatar taps are disabled for them. Extra input actions start a wine gift or send an invitation
 * card, which getNewFeed builds from the user's current feed. Leaving the screen stops voice
 * playback, and destroying it exits the chat.
 */
package com.brarolix.meisi.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.common.widget.DKDragView;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.CustomMessage;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.im.CustomMessageDraw;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.ui.mine.PerfectUserInfoActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

public class ChatDetailActivity extends BaseActivity {

    /**
     * chatLayout and ourStoryTv are assigned by ChatDetailActivity_ViewBinding from the
     * chat_layout and our_story_tv views.
     */
    ChatLayout chatLayout;
    DKDragView ourStoryTv;
    /**
     * Conversation descriptor from the intent. Its id selects read-only mode and is passed to the
     * report and story screens.
     */
    private ChatInfo mChatInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected void initBundleData() {
        // Reads the serializable "chatInfo" extra. initChatData dereferences mChatInfo, so it
        // relies on this value being set before the view is built.
        mChatInfo = (ChatInfo) getIntent().getExtras().getSerializable("chatInfo");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initChatData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // re-login to IM when the SDK reports it logged out
        if (TIMManager.getInstance().getLoginStatus() == TIMManager.TIM_STATUS_LOGOUT) {
            // Without a cached user result there is no id to log in with, so no re-login is
            // attempted.
            LoginResult userResult = UserManager.getUserResult();
            if (userResult != null) {
                imLogin(String.valueOf(userResult.getId()));
            }
        }
    }

    private void imLogin(String userId) {
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, int code, String desc) {
                // Login failures are only logged; the screen stays open.
                LogUtil.e(code + "====" + desc);
            }

            @Override
            public void onSuccess(Object data) {
                SPUtil.getInstance().put("auto_login", true);
                // After a successful re-login, the same ChatInfo is set on the layout again.
                chatLayout.setChatInfo(mChatInfo);
            }
        });
    }


    private void initChatData() {
        // Fetches the user's own IM profile only to log it; errors are ignored and nothing else
        // waits on the result.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                LogUtil.e(timUserProfile.toString());
            }
        });
        // The base title bar is hidden because ChatLayout's own chat_title_bar is configured
        // below.
        titleBar.setVisibility(View.GONE);
        // initDefault is called before initChatLayout reads the message and input layouts, and
        // before setChatInfo binds the conversation.
        chatLayout.initDefault();
        initChatLayout();
        chatLayout.setChatInfo(mChatInfo);
        TitleBarLayout titleBarLayout = chatLayout.findViewById(R.id.chat_title_bar);
        // Clears the centred title and shows the chat name on the left instead.
        titleBarLayout.getMiddleTitle().setText("");
        titleBarLayout.setTitle(mChatInfo.getChatName(), ITitleBarLayout.POSITION.LEFT);
        // For system_message or announcement ids, the input bar and right icon are hidden, and the
        // story drag view is not made visible here.
        if (TextUtils.equals("system_message", mChatInfo.getId()) ||
                TextUtils.equals("announcement", mChatInfo.getId())) {
            chatLayout.getInputLayout().setVisibility(View.GONE);
            titleBarLayout.getRightIcon().setVisibility(View.GONE);
        } else {
            titleBarLayout.setRightIcon(R.mipmap.icon_more);
            // In ordinary chats the right icon opens ReportActivity with the peer id and type 1.
            titleBarLayout.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", mChatInfo.getId());
                    bundle.putInt("type", 1);
                    intent(ReportActivity.class, bundle);
                }
            });
            ourStoryTv.setVisibility(View.VISIBLE);
        }
        // The click listener is attached in both branches, but only the ordinary-chat branch makes
        // the drag view visible.
        ourStoryTv.setOnDragViewClickListener(new DKDragView.onDragViewClickListener() {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putString("friendId", mChatInfo.getId());
                intent(OurStoryActivity.class, bundle);
            }
        });
    }

    /**
     * Customizes the message list and the "more" input panel. The listeners read mChatInfo and
     * UserManager when they fire, not when they are created.
     */
    private void initChatLayout() {
        MessageLayout messageLayout = chatLayout.getMessageLayout();
        // Avatar radius, avatar size and font size are passed to TUIKit as plain numbers;
        // CustomMessageDraw is registered to draw custom messages.
        messageLayout.setAvatarRadius(50);
        messageLayout.setRightChatContentFontColor(getResources().getColor(R.color.white));
        messageLayout.setLeftChatContentFontColor(getResources().getColor(R.color.color333333));
        messageLayout.setAvatarSize(new int[]{40, 40});
        messageLayout.setChatContextFontSize(15);
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw(this));

        InputLayout inputLayout = chatLayout.getInputLayout();
        // Disables the file-send action, then adds two custom actions to the panel: the gift
        // first, then the invitation.
        inputLayout.disableSendFileAction(true);
        //送酒Action
        InputMoreActionUnit sendWineAction = new InputMoreActionUnit();
        sendWineAction.setIconResId(R.drawable.send_wine);
        sendWineAction.setTitleId(R.string.send_wine);
        sendWineAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                // Profile completeness check: an empty nickname, a sex of 0 or an empty head image
                // opens PerfectUserInfoActivity; otherwise AddCircleNewActivity opens. Both
                // receive type 3 here, while the invitation prompt passes type 1.
                LoginResult userResult = UserManager.getUserResult();
                if (TextUtils.isEmpty(userResult.getNickname()) || userResult.getSex() == 0 ||
                        TextUtils.isEmpty(userResult.getHeadImg())) {
                    intent(PerfectUserInfoActivity.class, bundle);
                } else {
                    intent(AddCircleNewActivity.class, bundle);
                }
            }
        });
        inputLayout.addAction(sendWineAction);

        InputMoreActionUnit inviteAction = new InputMoreActionUnit();
        inviteAction.setIconResId(R.drawable.ic_invitation);
        inviteAction.setTitleId(R.string.invitation);
        inviteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the signed-in user's id, so the invitation is built from the sender's own
                // current feed.
                getNewFeed(UserManager.getUserId() + "");
            }
        });
        inputLayout.addAction(inviteAction);

        //设置消息Item点击时监听事件
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Avatar taps do nothing in read-only conversations.
                if (TextUtils.equals("system_message", mChatInfo.getId()) ||
                        TextUtils.equals("announcement", mChatInfo.getId())) {
                    return;
                }
                String fromUser = messageInfo.getFromUser();
                Bundle bundle = new Bundle();
                // isSelf is set only when the sender id equals the signed-in user id, compared as
                // strings.
                if (TextUtils.equals(UserManager.getUserId() + "", fromUser)) {
                    bundle.putBoolean("isSelf", true);
                }
                bundle.putString("userId", messageInfo.getFromUser());
                intent(PersonalDetailActivity.class, bundle);
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The item's position minus one is passed to showItemPopMenu.
                messageLayout.showItemPopMenu(position - 1, messageInfo, view);
            }
        });

    }

    /**
     * 获取当前动态，有则发送邀请消息，否则弹窗提示
     *
     * @param userId
     */
    private void getNewFeed(String userId) {
        // Queries the current feed of the given user with type 1.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userId", userId);
        treeMap.put("type", 1);
        BaseObserver<BaseResult<FeedListResult.ContentBean>> observer = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(ChatDetailActivity.this, 11) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> result) {
                super.success(result);
                FeedListResult.ContentBean data = result.getData();
                // A non-null feed becomes a custom message of type "100" whose userId field holds
                // the feed's getId(). The message is serialized to JSON with Gson and sent through
                // chatLayout.
                if (data != null) {
                    CustomMessage customMessage = new CustomMessage();
                    customMessage.setType("100");
                    customMessage.setUserId(data.getId() + "");
                    MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(customMessage));
                    chatLayout.sendMessage(messageInfo, false);
                } else {
                    // A null feed shows the prompt that the user cannot invite yet. Confirming
                    // applies the same profile check as the gift action, but with type 1.
                    new QMUIDialog.MessageDialogBuilder(ChatDetailActivity.this.context)
                            .setTitle("提示")
                            .setMessage("您还不是瓶中人，无法邀请买酒，赶快去成为瓶中人吧！ ")
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    LoginResult userResult = UserManager.getUserResult();
                                    if (TextUtils.isEmpty(userResult.getNickname()) || userResult.getSex() == 0 ||
                                            TextUtils.isEmpty(userResult.getHeadImg())) {
                                        intent(PerfectUserInfoActivity.class, bundle);
                                    } else {
                                        intent(AddCircleNewActivity.class, bundle);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> result) {
                // A failed request shows the same prompt as a missing feed and does not call
                // super.error.
                new QMUIDialog.MessageDialogBuilder(ChatDetailActivity.this.context)
                        .setTitle("提示")
                        .setMessage("您还不是瓶中人，无法邀请买酒，赶快去成为瓶中人吧！ ")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                LoginResult userResult = UserManager.getUserResult();
                                if (TextUtils.isEmpty(userResult.getNickname()) || userResult.getSex() == 0 ||
                                        TextUtils.isEmpty(userResult.getHeadImg())) {
                                    intent(PerfectUserInfoActivity.class, bundle);
                                } else {
                                    intent(AddCircleNewActivity.class, bundle);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).feedCurrentInfo(treeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exits the TUIKit chat when the activity is destroyed.
        chatLayout.exitChat();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开聊天页面时停止语音播放
        AudioPlayer.getInstance().stopPlay();
    }

}
