// Stand-in for the Tencent IM SDK 4.x TIMConversationType (the in-process IM has one-to-one conversations only).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
