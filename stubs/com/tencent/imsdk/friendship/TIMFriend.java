// Stand-in for the Tencent IM SDK 4.x friendship.TIMFriend: a friend of the logged-in user with its profile.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

public class TIMFriend {

    private final TIMUserProfile timUserProfile;

    public TIMFriend(TIMUserProfile timUserProfile) {
        this.timUserProfile = timUserProfile;
    }

    public TIMUserProfile getTimUserProfile() {
        return timUserProfile;
    }
}
