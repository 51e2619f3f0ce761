/*
 * Shows each report type's text with a checked or unchecked icon. The selection lives in each
 * bean's checked flag, so whoever changes it must refresh the adapter before the icons change.
 */
package com.brarolix.meisi.ui.chat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.ReportTypeBean;

public class ReportTypeAdapter extends BaseQuickAdapter<ReportTypeBean, BaseViewHolder> {

    public ReportTypeAdapter() {
        super(R.layout.item_report_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportTypeBean item) {
        helper.setText(R.id.type_tv, item.getContent());
        // Both branches set an image, so a recycled row never keeps the other state.
        if (item.isChecked()){
            helper.setImageResource(R.id.check_img, R.mipmap.icon_check);
        }else{
            helper.setImageResource(R.id.check_img, R.mipmap.icon_no_select);
        }
    }
}
