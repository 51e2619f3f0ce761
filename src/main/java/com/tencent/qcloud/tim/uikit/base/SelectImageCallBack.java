/*
 * Callback interface with one method that receives a list of ImageVO entries.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.brarolix.meisi.view.picselect.ImageVO;

import java.util.List;

public interface  SelectImageCallBack{
    void callBack(List<ImageVO> imageSelectList);
}
