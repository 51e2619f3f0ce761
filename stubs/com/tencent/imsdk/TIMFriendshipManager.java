// Stand-in for the Tencent IM SDK 4.x TIMFriendshipManager: the logged-in user's profile and friends on the
// in-process ImServer. Not logged in answers error 6014, as the SDK does.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TIMFriendshipManager {

    public static final int TIM_FRIEND_DEL_BOTH = 2;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callback) {
        answer(callback, ImServer::getProfile);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callback) {
        answer(callback, self -> {
            List<TIMFriend> friends = new ArrayList<>();
            for (String id : ImServer.getFriends(self)) {
                friends.add(new TIMFriend(ImServer.getProfile(id)));
            }
            return friends;
        });
    }

    /**
     * delFlag 2 deletes the friendship on both sides, any other only on the caller's side.
     */
    public void deleteFriends(List<String> identifiers, int delFlag, TIMValueCallBack<List<TIMFriendResult>> callback) {
        answer(callback, self -> {
            List<TIMFriendResult> results = new ArrayList<>();
            for (String id : identifiers) {
                ImServer.deleteFriend(self, id, delFlag == TIM_FRIEND_DEL_BOTH);
                results.add(new TIMFriendResult());
            }
            return results;
        });
    }

    /**
     * Hands the callback what the logged-in user's id gives, or error 6014 when nobody is logged in.
     */
    private static <T> void answer(TIMValueCallBack<T> callback, Function<String, T> forSelf) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // The callback runs before this call returns; the SDK answers later, once the server
        // replies.
        callback.onSuccess(forSelf.apply(self));
    }
}
