/*
 * Binds each order summary to an item_order_list row for a BaseQuickAdapter list. convert fills
 * the header texts and registers four buttons as child-click targets. It then switches on the
 * order status to choose which action buttons are visible and which price label is shown. Finally
 * it rebuilds the product_lin container with one inflated product row, whose title comes from the
 * order's feed user names and whose description is the product name.
 */
package com.brarolix.meisi.ui.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.OrderListResult;
import com.brarolix.meisi.util.StringUtil;

public class OderListAdapter extends BaseQuickAdapter<OrderListResult.ContentBean, BaseViewHolder> {

    public OderListAdapter() {
        super(R.layout.item_order_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListResult.ContentBean item) {
        // The four addOnClickListener ids send taps to the child-click listener that the owning
        // screen sets on the adapter. order_price_tv gets the converted order amount here, and the
        // status switch below may overwrite it.
        helper
                .setText(R.id.create_order_time_tv, "下单时间" + item.getCreatedTimeStr())
                .setText(R.id.order_status_tv, item.getStatusStr() + "")
                .setText(R.id.order_num_tv, "共 1 件商品")
                .setText(R.id.order_price_tv, "¥" + StringUtil.fenByYuan(item.getOrderAmount() + ""))
                .addOnClickListener(R.id.pay_tv)
                .addOnClickListener(R.id.cancel_order_tv)
                .addOnClickListener(R.id.enter_receive_tv)
                .addOnClickListener(R.id.look_detail_tv);

        // In BaseViewHolder, setGone(id, true) shows a view and setGone(id, false) removes it.
        // Each branch sets all three views, so a recycled row never keeps the previous order's
        // buttons. Status 3 also replaces the price with getNeedPayAmountStr, so the earlier
        // fenByYuan text is not shown for it.
        switch (item.getOrderStatus()) {
            case 3://待付款
                helper.setGone(R.id.enter_receive_tv, false)
                        .setGone(R.id.look_detail_tv, false)
                        .setGone(R.id.wait_pay_group, true);
                helper.setText(R.id.order_price_hint_tv, "应付：");
                helper.setText(R.id.order_price_tv, "¥" + item.getNeedPayAmountStr());

                break;
            case 8://待收货
                helper.setGone(R.id.enter_receive_tv, true)
                        .setGone(R.id.look_detail_tv, false)
                        .setGone(R.id.wait_pay_group, false);
                helper.setText(R.id.order_price_hint_tv, "实付：");
                break;
            case 5://已收货
            case 6:
                helper.setGone(R.id.enter_receive_tv, false)
                        .setGone(R.id.look_detail_tv, true)
                        .setGone(R.id.wait_pay_group, false);
                helper.setText(R.id.order_price_hint_tv, "实付：");
                break;
            default:
                helper.setGone(R.id.enter_receive_tv, false)
                        .setGone(R.id.look_detail_tv, true)
                        .setGone(R.id.wait_pay_group, false);
                helper.setText(R.id.order_price_hint_tv, "实付：");
                break;

        }
        // Example: names ["A","B"] build 来自A,B, and removing the trailing comma gives 来自A,B的信. A
        // null or empty list leaves the title empty.
        StringBuffer sb = new StringBuffer();
        if (item.getFeedUserNameList() != null && !item.getFeedUserNameList().isEmpty()) {
            sb.append("来自");
            for (String name : item.getFeedUserNameList()) {
                sb.append(name);
                sb.append(",");
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append("的信");
        }

        LinearLayout linearLayout = helper.getView(R.id.product_lin);
        // Clearing first matters because holders are recycled; without it, product rows from
        // earlier bindings would pile up in the container.
        linearLayout.removeAllViews();
        if (item.getProductList() != null && !item.getProductList().isEmpty()) {
            // Cuts the bean's own list down to its first entry, so at most one product row is
            // shown, matching the fixed 共 1 件商品 text. The bean keeps the shortened list
            // afterwards.
            item.setProductList(item.getProductList().subList(0, 1));
            for (OrderListResult.ContentBean.ProductListBean productListBean : item.getProductList()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_product, null);
                ImageView img = view.findViewById(R.id.product_img);
                TextView titleTv = view.findViewById(R.id.product_name_tv);
                TextView desTv = view.findViewById(R.id.product_des_tv);
                GlideUtil.loadImg(mContext, productListBean.getProductImg(), img);
                titleTv.setText(sb.toString());
                desTv.setText(productListBean.getProductName());
                linearLayout.addView(view);
            }

        }

    }
}
