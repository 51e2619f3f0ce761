// Stand-in for the Tencent IM SDK 4.x TIMCustomElem: an app-defined message element (the app puts JSON in it).
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
