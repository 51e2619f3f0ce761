/*
 * Shows an income figure passed in the intent extra "data", along with two tabs of
 * IncomeDetailFragment created with types 1 and 2. It also offers a popup that picks one of the
 * last six months. The selected month, held in curDate as "yyyy-MM", is shown on chooseMonthTv and
 * pushed to each fragment through setDate. The popup and its adapter are built on the first click
 * only, and later clicks reuse them and refresh the highlighted month.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.common.util.LogUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.ui.mine.adapter.ChooseMonthAdapter;
import com.brarolix.meisi.ui.mine.moneybag.fragment.IncomeDetailFragment;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncomeDetailActivity extends BaseActivity {

    TextView chooseMonthTv;
    TextView headerDes;
    TextView moneyNumTv;
    SlidingTabLayout stlMain;
    ViewPager viewpager;

    /**
     * Each fragment is null-checked before setDate in the popup handler.
     */
    private IncomeDetailFragment myMissFg, shareFg, monthFg;
    private ArrayList<Fragment> mFragments;

    private ChooseMonthAdapter chooseMonthAdapter;
    /**
     * curDate is stored in "yyyy-MM" form. It starts at the current month and changes on each
     * popup selection.
     */
    private String todayIncome, curDate;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_detail;
    }

    @Override
    protected void initBundleData() {
        todayIncome = getIntent().getStringExtra("data");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        moneyNumTv.setText(todayIncome);

        // The fragments are added in the same order as the tab titles passed to setViewPager.
        mFragments = new ArrayList<>();
        myMissFg = IncomeDetailFragment.newInstance(1);
        shareFg = IncomeDetailFragment.newInstance(2);
        mFragments.add(myMissFg);
        mFragments.add(shareFg);
        stlMain.setViewPager(viewpager, new String[]{"我的MISS瓶", "分享的MISS瓶"}, this, mFragments);
    }

    @Override
    protected void initData() {
        // Uses the same "yyyy-MM" pattern as getMonthList, so curDate matches one of the popup's
        // entries.
        curDate = new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    private QMUIListPopup mListPopup;

    /**
     * Runs on each tap of chooseMonthTv and shows the popup anchored to that view.
     */
    public void onViewClicked() {
        initListPopupIfNeed();
        mListPopup.setAnimStyle(2);
        mListPopup.setPreferredDirection(1);
        mListPopup.setPositionOffsetYWhenBottom(-50);
        mListPopup.show(chooseMonthTv);
    }

    private void initListPopupIfNeed() {
        // On the first call the adapter is still null, so this is skipped. On later calls it marks
        // curDate as the current entry before showing the popup.
        if (chooseMonthAdapter != null) {
            chooseMonthAdapter.setCur(curDate);
            chooseMonthAdapter.notifyDataSetChanged();
        }
        if (mListPopup == null) {
            // The month list is built once, at the first open, and is not rebuilt on later opens.
            chooseMonthAdapter = new ChooseMonthAdapter(this, getMonthList());
            mListPopup = new QMUIListPopup(this, 2, chooseMonthAdapter);
            // getDimension returns pixels as a float, and the cast drops the fraction.
            int width = (int) getResources().getDimension(R.dimen.dp_131);
            int height = (int) getResources().getDimension(R.dimen.dp_121);
            mListPopup.create(width, height, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the adapter's list. The chosen month replaces curDate,
                    // updates the label and is sent to every non-null fragment.
                    curDate = chooseMonthAdapter.getList().get(position);
                    chooseMonthTv.setText(curDate);
                    //选择月份后 刷新数据
                    if (null != myMissFg)
                        myMissFg.setDate(curDate);
                    if (null != shareFg)
                        shareFg.setDate(curDate);
                    if (null != monthFg)
                        monthFg.setDate(curDate);
                    mListPopup.dismiss();
                }
            });
            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Returns six "yyyy-MM" strings, newest first. For a March start, the list runs March,
     * February and January, then December, November and October of the previous year, because
     * Calendar rolls the year back when MONTH drops below January.
     */
    private List<String> getMonthList() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        //将当前月份添加入集合
        String current = format.format(calendar.getTime());
        LogUtil.e("11111--" + current);
        list.add(current);
        //添加之前的5个月份
        for (int i = 0; i < 5; i++) {
            //把日期往后增加一月 复数为之前
            calendar.add(Calendar.MONTH, -1);
            list.add(format.format(calendar.getTime()));
        }
        return list;
    }

}
