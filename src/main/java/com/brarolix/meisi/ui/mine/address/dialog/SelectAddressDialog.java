/*
 * Runs a bottom-sheet picker for province, city and district, each level fetched from Api.cityList
 * by its parent's adcode. Three tabs hold the chosen names as text and their adcodes as tags, and
 * curIndex (1 to 3) tracks which level the shared list shows. Each response is cached by the level
 * of its first entry into provices, citys or areas, so a tab tap can show that level again without
 * a request. Picking a row asks for its children and moves to the next tab. Picking a district
 * builds the three results from the tabs, calls OnAddressSelect and dismisses.
 */
package com.brarolix.meisi.ui.mine.address.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.AddressVO;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.mine.address.adapter.AddressAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

public class SelectAddressDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.line_province)
    View lineProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.line_city)
    View lineCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.line_area)
    View lineArea;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    /**
     * The host activity supplies the progress dialog and the mDisposable container that every
     * request here is added to.
     */
    private BaseActivity mBaseActivity;
    private OnAddressSelect mOnAddressSelect;
    private AddressAdapter mAddressAdapter;
    private AddressVO mProvince;
    private AddressVO mCity;
    /**
     * A non-null mArea means presets from setData are being restored; onItemClick clears it, which
     * makes getData display every later answer.
     */
    private AddressVO mArea;

    /**
     * 1 is province, 2 is city and 3 is district. Tab taps ignore the level already shown.
     */
    private int curIndex = 1;
    /**
     * One cache per level, filled by getData's success handler; tab taps only read them and never
     * fetch again.
     */
    private List<AddressVO> provices;
    private List<AddressVO> citys;
    private List<AddressVO> areas;
    /** The last list asked for; a new pick drops it, so a late answer can't show a stale list. */
    private BaseObserver lastRequest;

    public interface OnAddressSelect {
        void addressSelect(AddressVO province, AddressVO city, AddressVO area);
    }

    public SelectAddressDialog(BaseActivity context, OnAddressSelect onAddressSelect) {
        super(context, R.style.BottomDialog);
        mBaseActivity = context;
        mOnAddressSelect = onAddressSelect;
    }

    /**
     * Views are bound in onCreate, so this must run after the dialog has been created. With all
     * three presets it fills every tab, opens on the district tab and asks for all three lists at
     * once; otherwise it asks only for the top level. getData's success handler removes the
     * progress dialog shown here.
     */
    public void setData(AddressVO province,
                        AddressVO city,
                        AddressVO area) {
        this.mProvince = province;
        this.mCity = city;
        this.mArea = area;
        mBaseActivity.showProgressDialogNoCancle();

        // Any null preset falls back to a fresh pick starting at the top level.
        if (mProvince != null && mCity != null && mArea != null) {
            // Each tab's tag carries its adcode. Tab taps use it to mark and scroll to the row,
            // and a district pick reads it back into the result.
            tvProvince.setText(mProvince.getCityName());
            tvProvince.setTag(mProvince.getAdcode());

            tvCity.setText(mCity.getCityName());
            tvCity.setTag(mCity.getAdcode());

            tvArea.setText(mArea.getCityName());
            tvArea.setTag(mArea.getAdcode());

            tvProvince.setVisibility(View.VISIBLE);
            tvCity.setVisibility(View.VISIBLE);
            tvArea.setVisibility(View.VISIBLE);

            tvArea.setTextColor(mBaseActivity.getResources().getColor(R.color.colorPrimary));
            tvCity.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));
            tvProvince.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));

            lineProvince.setVisibility(View.GONE);
            lineCity.setVisibility(View.GONE);
            lineArea.setVisibility(View.VISIBLE);
            curIndex = 3;
            // This sends three requests: the city's children (districts), the top level (adcode 0
            // sends no parameter) and the province's children (cities). They may answer in any
            // order, which is why success files each list by its level.
            getData(mCity.getAdcode());
            getData(0);
            getData(mProvince.getAdcode());
        } else {
            getData(0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_addrss);
        ButterKnife.bind(this);
        // Anchors the dialog to the bottom of the screen at full width and content height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mBaseActivity);
        dataRv.setLayoutManager(manager);
        mAddressAdapter = new AddressAdapter();
        dataRv.setAdapter(mAddressAdapter);
        mAddressAdapter.setOnItemClickListener(this);
    }

    /**
     * An adcode of 0 or less omits the parameter, which asks for the top level, while a positive
     * adcode asks for that region's children. Each call replaces lastRequest, so onItemClick can
     * drop only the latest request.
     */
    private void getData(int adcode) {
        TreeMap<String, Object> params = new TreeMap<>();
        if (adcode > 0) {
            params.put("adcode", adcode);
        }
        BaseObserver observer = new BaseObserver<BaseResult<List<AddressVO>>>(mBaseActivity, 4) {
            @Override
            public void success(BaseResult<List<AddressVO>> rep) {
                super.success(rep);
                List<AddressVO> list = rep.getData();

                // A null or empty list leaves the caches, the shown list and the progress dialog
                // as they are.
                if (list != null && !list.isEmpty()) {
                    // The level of the first entry decides which cache the whole list goes to; a
                    // level outside 1 to 3 is not cached.
                    int level = (list.get(0).getLevel());
                    switch (level) {
                        case 1:
                            provices = list;
                            break;
                        case 2:
                            citys = list;
                            break;
                        case 3:
                            areas = list;
                            break;
                    }
                    // While presets are restored, the progress dialog stays until all three caches
                    // are filled, and only the district list is displayed, with the preset
                    // district marked. Example: if answers arrive as provinces, districts, cities,
                    // the districts show on the second answer and the dialog is removed on the
                    // third.
                    if (mArea != null) {
                        if (provices != null && citys != null && areas != null) {
                            mBaseActivity.removeProgressDialog();
                        }
                        if (level == 3) {
                            mAddressAdapter.setSelectId(mArea.getAdcode());
                            mAddressAdapter.setNewData(list);
                        }
                    } else {
                        // After a user pick, each answer is shown at once and scrolled to the top.
                        dataRv.scrollToPosition(0);
                        mBaseActivity.removeProgressDialog();
                        mAddressAdapter.setNewData(list);
                    }
                }
            }

            @Override
            public void error(BaseResult<List<AddressVO>> response) {
                super.error(response);
            }
        };
        // Tracked in the host activity's mDisposable with its other subscriptions; lastRequest
        // keeps a separate handle so it can be disposed early.
        mBaseActivity.mDisposable.add(observer);
        lastRequest = observer;
        UtilRetrofit.getInstance().create(Api.class)
                .cityList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A tab tap does nothing until that level's list has been cached, or when that level is
     * already shown. Otherwise it marks the tab's saved adcode, shows the cached list, scrolls to
     * that entry and highlights the tab and its underline.
     */
    @OnClick({R.id.iv_close, R.id.tv_province, R.id.tv_city, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_province:
                if (provices == null) {
                    return;
                }
                if (curIndex == 1) {
                    return;
                }
                curIndex = 1;
                // A null tag leaves the adapter's previous selectId in place.
                if (tvProvince.getTag() != null) {
                    mAddressAdapter.setSelectId((Integer) tvProvince.getTag());
                }
                mAddressAdapter.setNewData(provices);
                // The loop checks every row and scrolls to each match, so the last row with a
                // matching adcode decides the position.
                for (int i = 0; i < mAddressAdapter.getData().size(); i++) {
                    if (tvProvince.getTag() != null && (int) tvProvince.getTag() == mAddressAdapter.getData().get(i).getAdcode()) {
                        try {
                            dataRv.scrollToPosition(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                tvProvince.setTextColor(mBaseActivity.getResources().getColor(R.color.colorPrimary));
                tvArea.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));
                tvCity.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));

                lineProvince.setVisibility(View.VISIBLE);
                lineCity.setVisibility(View.GONE);
                lineArea.setVisibility(View.GONE);

                break;
            case R.id.tv_city:
                if (citys == null) {
                    return;
                }
                if (curIndex == 2) {
                    return;
                }
                if (tvCity.getTag() != null) {
                    mAddressAdapter.setSelectId((Integer) tvCity.getTag());
                }
                mAddressAdapter.setNewData(citys);
                for (int i = 0; i < mAddressAdapter.getData().size(); i++) {
                    if (tvCity.getTag() != null && (int) tvCity.getTag() == mAddressAdapter.getData().get(i).getAdcode()) {
                        try {
                            dataRv.scrollToPosition(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                curIndex = 2;
                tvCity.setTextColor(mBaseActivity.getResources().getColor(R.color.colorPrimary));
                tvProvince.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));
                tvArea.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));

                lineProvince.setVisibility(View.GONE);
                lineCity.setVisibility(View.VISIBLE);
                lineArea.setVisibility(View.GONE);

                break;
            case R.id.tv_area:
                if (areas == null) {
                    return;
                }
                if (curIndex == 3) {
                    return;
                }
                if (tvArea.getTag() != null) {
                    mAddressAdapter.setSelectId((Integer) tvArea.getTag());
                }
                mAddressAdapter.setNewData(areas);
                for (int i = 0; i < mAddressAdapter.getData().size(); i++) {
                    if (tvArea.getTag() != null && (int) tvArea.getTag() == mAddressAdapter.getData().get(i).getAdcode()) {
                        try {
                            dataRv.scrollToPosition(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                curIndex = 3;
                tvArea.setTextColor(mBaseActivity.getResources().getColor(R.color.colorPrimary));
                tvCity.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));
                tvProvince.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));

                lineProvince.setVisibility(View.GONE);
                lineCity.setVisibility(View.GONE);
                lineArea.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops the preset state and the previous request, then asks for the picked region's
        // children. The picked row's level decides which tab it fills.
        AddressVO addressVO = mAddressAdapter.getItem(position);
        if (addressVO == null) {
            return;
        }
        // Clearing mArea makes getData show each later answer directly instead of waiting for all
        // three caches.
        mArea = null;
        if (lastRequest != null) {
            lastRequest.dispose();
        }
        getData(addressVO.getAdcode());
        switch (addressVO.getLevel()) {
            // A province pick names the province tab and resets the city tab to the select prompt.
            // It hides the district tab and moves to level 2, where the cities will appear.
            case 1:
                tvProvince.setText(addressVO.getCityName());
                tvProvince.setTag(addressVO.getAdcode());

                lineProvince.setVisibility(View.GONE);

                tvProvince.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));


                tvCity.setText("请选择");
                tvArea.setVisibility(View.GONE);
                tvCity.setVisibility(View.VISIBLE);
                lineCity.setVisibility(View.VISIBLE);
                tvCity.setTextColor(mBaseActivity.getResources().getColor(R.color.colorPrimary));


                curIndex = 2;

                break;
            // A city pick names the city tab and opens the district tab with the select prompt at
            // level 3.
            case 2:
                tvCity.setText(addressVO.getCityName());
                tvCity.setTag(addressVO.getAdcode());
                lineCity.setVisibility(View.GONE);
                tvCity.setTextColor(mBaseActivity.getResources().getColor(R.color.color333333));


                tvArea.setText("请选择");
                tvArea.setVisibility(View.VISIBLE);
                lineArea.setVisibility(View.VISIBLE);
                tvArea.setTextColor(mBaseActivity.getResources().getColor(R.color.colorPrimary));

                curIndex = 3;
                break;
            // A district pick completes the choice. Each result is rebuilt from a tab's trimmed
            // text and adcode tag rather than from the list rows, and the dialog closes only when
            // a listener is set.
            case 3:

                tvArea.setText(addressVO.getCityName());
                tvArea.setTag(addressVO.getAdcode());

                curIndex = 3;
                if (mOnAddressSelect != null) {
                    // Only the name and adcode are set on these new objects.
                    AddressVO province = new AddressVO();
                    province.setCityName(tvProvince.getText().toString().trim());
                    province.setAdcode((Integer)tvProvince.getTag());

                    AddressVO city = new AddressVO();
                    city.setCityName(tvCity.getText().toString().trim());
                    city.setAdcode((Integer)tvCity.getTag());

                    AddressVO area = new AddressVO();
                    area.setCityName(tvArea.getText().toString().trim());
                    area.setAdcode((Integer)tvArea.getTag());

                    mOnAddressSelect.addressSelect(province, city, area);
                    dismiss();
                }
                break;
        }

    }
}
