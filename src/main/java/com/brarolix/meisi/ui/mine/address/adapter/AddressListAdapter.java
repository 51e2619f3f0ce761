/*
 * Binds saved addresses into item_select_address rows. Each row has a name and masked mobile line
 * and a full address line. Its edit icon reports child clicks, and a check mark shows when the
 * row's id matches the one given at construction.
 */
package com.brarolix.meisi.ui.mine.address.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.util.StringUtil;

public class AddressListAdapter extends BaseQuickAdapter<UserAddressResult.ContentBean, BaseViewHolder> {
    private int addressId;
    public AddressListAdapter(int addressId) {
        super(R.layout.item_select_address);
        this.addressId = addressId;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddressResult.ContentBean item) {

        StringBuffer sb = new StringBuffer();
        // Province, city and district names are joined with no separator, then three spaces and
        // the street address follow.
        sb.append(item.getProvinceName()).append(item.getCityName()).append(item.getDistrictName()).append("   ").append(item.getAddress());
        // addOnClickListener registers edit_img, so a tap on it reaches the adapter's child-click
        // listener instead of the row click.
        helper.setText(R.id.name_and_mobile_tv, item.getName() + "   " + StringUtil.getHideMobile(item.getMobile())).setText(R.id.address_tv, sb.toString())
                .addOnClickListener(R.id.edit_img);

        // Only rows whose addrId equals the constructor's addressId show select_img; the rest have
        // it hidden, which resets recycled views.
        if (item.getAddrId() == addressId) {
            helper.setGone(R.id.select_img, true);
        }else{
            helper.setGone(R.id.select_img, false);
        }
    }

}
