// Stand-in for the Tencent IM SDK 4.x friendship.TIMFriendResult: the outcome for one id of a friend operation.
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
}
