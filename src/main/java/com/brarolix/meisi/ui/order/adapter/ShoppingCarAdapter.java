/*
 * Lists shopping cart products with price, count, a selection checkbox and add, remove and delete
 * buttons, all wired to the adapter's child-click listener. When needShowShip is set, the last
 * item in the data is drawn as a shipping row instead of a product row. An overlay marks items
 * whose stock status is not 1.
 */
package com.brarolix.meisi.ui.order.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.ShoppingCarResult;

public class ShoppingCarAdapter extends BaseQuickAdapter<ShoppingCarResult.CartInfoProductRespDtosBean, BaseViewHolder> {

    private boolean needShowShip;
    private BaseActivity baseActivity;

    public ShoppingCarAdapter(boolean needShowShip, BaseActivity baseActivity) {
        super(R.layout.item_shopping_car);
        this.baseActivity = baseActivity;
        this.needShowShip = needShowShip;
    }

    /**
     * Only updates the flag; rows show the change once they are bound again, for instance after
     * the caller notifies the adapter.
     */
    public void setNeedShowShip(boolean needShowShip) {
        this.needShowShip = needShowShip;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCarResult.CartInfoProductRespDtosBean item) {
        // A discount of 0 falls back to the regular price; any other value shows getDiscountYuan
        // instead.
        if (item.getDiscount() == 0) {
            helper.setText(R.id.price_tv, "¥" + item.getPriceYuan());
        } else {
            helper.setText(R.id.price_tv, "¥" + item.getDiscountYuan());
        }
        helper.setText(R.id.product_name_tv, item.getFeedInfo())
                .setText(R.id.product_num_tv, item.getAmount() + "")
                .addOnClickListener(R.id.add_product)
                .addOnClickListener(R.id.remove_product)
                .addOnClickListener(R.id.delete_tv)
                .addOnClickListener(R.id.check_img);

        // Both branches set an image, so a recycled row always shows this item's selection state.
        if (item.isSelected()) {
            helper.setImageResource(R.id.check_img, R.mipmap.icon_check);
        } else {
            helper.setImageResource(R.id.check_img, R.mipmap.icon_un_check);
        }

        int position = helper.getAdapterPosition();
        // Example: with three items and needShowShip true, position 2 gets bg_ship, an invisible
        // checkbox that still keeps its space, a hidden update_lin and the feed user name.
        // Positions 0 and 1 render as normal products.
        if (needShowShip) {
            if (position == getData().size() - 1) {
                helper.setBackgroundRes(R.id.content_con, R.mipmap.bg_ship);
                helper.setVisible(R.id.check_img, false);
                helper.setGone(R.id.update_lin, false)
                        .setText(R.id.feed_name_tv, item.getFeedUserName());
            } else {
                helper.setBackgroundColor(R.id.content_con, Color.parseColor("#F6F6F7"));
                helper.setGone(R.id.update_lin, true)
                        .setText(R.id.feed_name_tv, item.getName());
                helper.setVisible(R.id.check_img, true);
            }
        } else {
            // Without the shipping row the checkbox and background are reset too, so a row
            // recycled from shipping mode does not keep them.
            helper.setBackgroundColor(R.id.content_con, Color.parseColor("#F6F6F7"));
            helper.setGone(R.id.update_lin, true)
                    .setText(R.id.feed_name_tv, item.getName());
            helper.setVisible(R.id.check_img, true);
        }

        // The out-of-stock overlay is shown for any stock status other than 1 and hidden for 1.
        if (item.getStockStatus()!=1){
            helper.setGone(R.id.no_stock_con,true);
        }else{
            helper.setGone(R.id.no_stock_con,false);
        }

    }
}
