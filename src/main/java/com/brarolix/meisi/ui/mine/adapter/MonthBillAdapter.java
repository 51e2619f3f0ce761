/*
 * Shows one bill line per month from MyBillResult.BillsBean, filling the date, income amount and
 * cash amount text views of item_month_bill.
 */
package com.brarolix.meisi.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.MyBillResult;

public class MonthBillAdapter extends BaseQuickAdapter<MyBillResult.BillsBean, BaseViewHolder> {
    public MonthBillAdapter() {
        super(R.layout.item_month_bill);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBillResult.BillsBean item) {
        // The month is joined with a hyphen exactly as returned, so month 3 of year Y shows as
        // Y-3, with no zero padding.
        helper.setText(R.id.date_tv, item.getYear() + "-" + item.getMonth())
                .setText(R.id.today_in_tv, item.getIncomeAmountYuan())
                .setText(R.id.wait_check_tv, item.getCashAmountYuan());
    }
}
