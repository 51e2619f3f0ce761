/*
 * Screen for creating a shipping address or, when an existing one arrives in the intent extra
 * "item", editing or deleting it. The params map is the shared state: it holds the region codes
 * and names, filled from item in initData or from SelectAddressDialog. On save, the name, mobile
 * and detail text are added to it before it is sent to addrAdd or addrUpdate. Delete and save both
 * finish with RESULT_OK on success. Edit and delete also update the cached default address in
 * UserManager when it is the address being changed.
 */
package com.brarolix.meisi.ui.mine.address;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.AddressVO;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.mine.address.dialog.SelectAddressDialog;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

/**
 * 添加收货地址
 */

public class AddAndEditAddressActivity extends BaseActivity {

    @BindView(R.id.receive_name_edit)
    EditText receiveNameEdit;
    @BindView(R.id.receive_mobile_edit)
    EditText receiveMobileEdit;
    @BindView(R.id.receive_address_tv)
    TextView receiveAddressTv;
    @BindView(R.id.receive_detail_address_edit)
    EditText receiveDetailAddressEdit;
    @BindView(R.id.save_address_tv)
    TextView saveAddressTv;
    @BindView(R.id.del_address_tv)
    TextView delAddressTv;
    /**
     * Request fields shared by the picker callback, addAddress and the dialog preset. It is
     * created in initData, so it is null before that runs.
     */
    private TreeMap<String, String> params;
    /**
     * The address being edited, or null in add mode. Its presence decides edit versus add
     * everywhere below.
     */
    private UserAddressResult.ContentBean item;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_and_edit_address;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            // getParcelableExtra yields null when no "item" extra was sent, which leaves the
            // screen in add mode.
            item = getIntent().getParcelableExtra("item");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setLeftText("编辑收货地址");

        if (item != null) {
            delAddressTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        params = new TreeMap<>();
        if (item != null) {
            receiveNameEdit.setText(item.getName());
            receiveMobileEdit.setText(item.getMobile());
            receiveDetailAddressEdit.setText(item.getAddress());

            receiveAddressTv.setText(item.getProvinceName() + "  "
                    + item.getCityName() + "  "
                    + item.getDistrictName());

            // Codes are stored as strings so the map can be sent as it is, and later parsed back
            // with Integer.valueOf when presetting the dialog or updating the default address.
            params.put("district", item.getDistrict() + "");
            params.put("districtName", item.getDistrictName());
            params.put("city", item.getCity() + "");
            params.put("cityName", item.getCityName() + "");
            params.put("province", item.getProvince() + "");
            params.put("provinceName", item.getProvinceName());
        }
    }

    @OnClick({R.id.receive_address_tv, R.id.save_address_tv, R.id.del_address_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.receive_address_tv:
                // Each selection replaces all six region entries together, codes and names alike.
                SelectAddressDialog dialog = new SelectAddressDialog(this, new SelectAddressDialog.OnAddressSelect() {
                    @Override
                    public void addressSelect(AddressVO province, AddressVO city, AddressVO district) {
                        //区域
                        params.put("district", district.getAdcode() + "");
                        params.put("districtName", district.getCityName());
                        //城市
                        params.put("city", city.getAdcode() + "");
                        params.put("cityName", city.getCityName() + "");
                        //省份
                        params.put("province", province.getAdcode() + "");
                        params.put("provinceName", province.getCityName());

                        receiveAddressTv.setText(province.getCityName() + "  "
                                + city.getCityName() + "  "
                                + district.getCityName());
                    }
                });

                // The dialog is shown first and then preset: to the current region when all three
                // codes exist, otherwise with nulls so it starts empty.
                dialog.show();

                if (params.get("district") == null || params.get("city") == null || params.get("province") == null) {
                    dialog.setData(null, null, null);
                } else {
                    // Rebuilds AddressVO objects from the stored names and codes so the dialog can
                    // start at the current choice.
                    AddressVO provinceVO = new AddressVO();
                    provinceVO.setCityName(params.get("provinceName"));
                    provinceVO.setAdcode(Integer.valueOf(params.get("province")));

                    AddressVO cityVO = new AddressVO();
                    cityVO.setCityName(params.get("cityName"));
                    cityVO.setAdcode(Integer.valueOf(params.get("city")));

                    AddressVO districtVO = new AddressVO();
                    districtVO.setCityName(params.get("districtName"));
                    districtVO.setAdcode(Integer.valueOf(params.get("district")));

                    dialog.setData(provinceVO, cityVO, districtVO);
                }
                break;
            case R.id.save_address_tv:
                addAddress();
                break;
            case R.id.del_address_tv:
                deleteAddr();
                break;
        }
    }

    /**
     * Requires item to be non-null; the delete button is made visible only in edit mode.
     */
    private void deleteAddr() {

        TreeMap<String, String> map = new TreeMap<>();
        map.put("addrId", item.getAddrId() + "");

        BaseObserver<BaseResult> deleteObserver = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult baseResult) {
                super.success(baseResult);
                // When the deleted address was the cached default, the cache is cleared so it does
                // not keep the removed address.
                UserAddressResult.ContentBean defaultAddress = UserManager.getDefaultAddress();
                if (defaultAddress != null) {
                    if (defaultAddress.getAddrId() == item.getAddrId()) {
                        UserManager.setDefaultAddress(null);
                    }
                }
                AddAndEditAddressActivity.this.setResult(Activity.RESULT_OK);
                AddAndEditAddressActivity.this.finish();
            }

            @Override
            public void error(BaseResult baseResult) {
                super.error(baseResult);
            }
        };

        mDisposable.add(deleteObserver);

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where success finishes the activity.
        UtilRetrofit.getInstance().create(Api.class)
                .deleteAddr(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteObserver);
    }

    /**
     * Validates fields in order and stops at the first failure with a toast, so nothing is sent
     * until name, mobile, detail address and region are all present.
     */
    private void addAddress() {
        //收货人姓名
        String name = receiveNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人姓名");
            return;
        }

        //收获人电话
        String mobile = receiveMobileEdit.getText().toString().trim();
        // Requires exactly 11 characters after trimming; for example, 10 or 12 characters show the
        // toast.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast("请输入正确的收货人电话");
            return;
        }

        //详细地址
        String address = receiveDetailAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
            return;
        }

        // In add mode, the region entries exist only after the picker has been used.
        if (params.get("district") == null || params.get("city") == null || params.get("province") == null) {
            showToast("请选择收货地区");
            return;
        }

        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);

        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this, 13) {

            @Override
            public void success(BaseResult baseResult) {
                super.success(baseResult);
                AddAndEditAddressActivity.this.setResult(Activity.RESULT_OK);

                AddAndEditAddressActivity.this.finish();
            }

            @Override
            public void error(BaseResult baseResult) {
                super.error(baseResult);
            }
        };

        mDisposable.add(observer);

        // Edit mode adds addrId so the same map goes to addrUpdate. In add mode addrId is never
        // put, so addrAdd receives no id.
        if (item != null) {
            // 编辑地址
            params.put("addrId", item.getAddrId() + "");
            UtilRetrofit.getInstance().create(Api.class)
                    .addrUpdate(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

            // 如果修改的是默认地址，就更新默认地址
            UserAddressResult.ContentBean defaultAddress = UserManager.getDefaultAddress();
            if (defaultAddress != null) {
                if (defaultAddress.getAddrId() == item.getAddrId()) {
                    defaultAddress.setName(name);
                    defaultAddress.setMobile(mobile);
                    defaultAddress.setAddress(address);

                    defaultAddress.setProvinceName(params.get("provinceName"));
                    defaultAddress.setProvince(Integer.valueOf(params.get("province")));

                    defaultAddress.setCity( Integer.valueOf(params.get("city")));
                    defaultAddress.setCityName(params.get("cityName"));


                    // District is set from the string entry directly, while province and city are
                    // parsed to Integer first.
                    defaultAddress.setDistrict(params.get("district"));
                    defaultAddress.setDistrictName( params.get("districtName"));

                    UserManager.setDefaultAddress(defaultAddress);
                }
            }
        } else {
            // 新加地址
            UtilRetrofit.getInstance().create(Api.class)
                    .addrAdd(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }
}
