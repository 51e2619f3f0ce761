package com.tencent.qcloud.tim.uikit.base;

import com.tencent.qcloud.tim.uikit.picselect.ImageVO;

import java.util.List;

/**
 * Receives the images the user picked, as a list of ImageVO.
 */
public interface  SelectImageCallBack{
    void callBack(List<ImageVO> imageSelectList);
}
