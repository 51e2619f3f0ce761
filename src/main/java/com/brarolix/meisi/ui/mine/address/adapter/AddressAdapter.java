/*
 * Lists AddressVO regions by name in item_address rows. The row whose adcode equals selectId gets
 * the primary color and a visible iv_select mark; every other row is gray with the mark hidden.
 */
package com.brarolix.meisi.ui.mine.address.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.AddressVO;

public class AddressAdapter extends BaseQuickAdapter<AddressVO, BaseViewHolder> {
    private int selectId;

    /**
     * Only stores the id, and rows change on their next bind. That is why SelectAddressDialog
     * calls this before setNewData.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressVO item) {

        helper.setText(R.id.tv_city_name, item.getCityName());
        if (selectId == item.getAdcode()) {
            helper.setTextColor(R.id.tv_city_name, mContext.getResources().getColor(R.color.colorPrimary))
                    .setGone(R.id.iv_select, true);
        } else {
            helper.setTextColor(R.id.tv_city_name, mContext.getResources().getColor(R.color.color333333))
                    .setGone(R.id.iv_select, false);
        }
    }
}
