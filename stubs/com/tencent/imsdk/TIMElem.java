// Stand-in for the Tencent IM SDK 4.x TIMElem: one element of a TIMMessage.
package com.tencent.imsdk;

public abstract class TIMElem {
}
