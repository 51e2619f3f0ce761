/*
 * The "mine" tab screen. It shows the logged-in user's name and avatar and sends each tap on a
 * menu entry to the screen that handles it. Every id in ENTRIES shares one click handler, which
 * tells them apart by id and passes a "type" or "tab" extra where the target screen needs one. The
 * name and avatar are read again from UserManager each time the tab becomes visible.
 */
package com.brarolix.meisi.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.mine.address.SelectAddressActivity;
import com.brarolix.meisi.ui.mine.moneybag.MyMoneyBagActivity;
import com.brarolix.meisi.ui.order.OrderListActivity;

/**
 * The "mine" tab: the way to one's own profile, lists, orders, addresses, wallet and settings.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each id here must exist in fragment_mine, or findViewById returns null and
     * setOnClickListener throws.
     */
    private static final int[] ENTRIES = {R.id.mine_header_con, R.id.mine_edit_tv, R.id.mine_letters_tv,
            R.id.mine_moments_tv, R.id.mine_custom_tv, R.id.mine_history_tv, R.id.mine_orders_tv,
            R.id.mine_wait_receive_tv, R.id.mine_wait_pay_tv, R.id.mine_wait_send_tv, R.id.mine_address_tv,
            R.id.mine_wallet_tv, R.id.mine_setting_tv};

    private ImageView headImg;
    private TextView nameTv;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headImg = view.findViewById(R.id.mine_head_img);
        nameTv = view.findViewById(R.id.mine_name_tv);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Reading the user on every show means a profile edit appears when the user comes back.
        // UserManager must return a user here.
        LoginResult user = UserManager.getUserResult();
        nameTv.setText(user.getNickname());
        GlideUtil.loadCircleImage(mContext, user.getHeadImg(), headImg);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.mine_header_con) {
            bundle.putBoolean("isSelf", true);
            mActivity.intent(PersonalDetailActivity.class, bundle);
        } else if (id == R.id.mine_edit_tv) {
            // The editing screen gets -1, while the three list entries get 1 to 3.
            bundle.putInt("type", -1);
            mActivity.intent(PerfectUserInfoActivity.class, bundle);
        } else if (id == R.id.mine_letters_tv || id == R.id.mine_moments_tv || id == R.id.mine_custom_tv) {
            // letters opens type 1, moments type 2, and custom type 3.
            bundle.putInt("type", id == R.id.mine_letters_tv ? 1 : id == R.id.mine_moments_tv ? 2 : 3);
            mActivity.intent(MyCustomeActivity.class, bundle);
        } else if (id == R.id.mine_history_tv) {
            mActivity.intent(MyHistoryActivity.class);
        } else if (id == R.id.mine_address_tv) {
            mActivity.intent(SelectAddressActivity.class);
        } else if (id == R.id.mine_wallet_tv) {
            mActivity.intent(MyMoneyBagActivity.class);
        } else if (id == R.id.mine_setting_tv) {
            // The final else branch takes every id not matched above, including the four order
            // entries. An id added to ENTRIES without its own branch would open the order list on
            // tab 3.
            mActivity.intent(SettingActivity.class);
        } else {
            // the order list's tabs: all, to receive, to pay, to ship
            bundle.putInt("tab", id == R.id.mine_orders_tv ? 0 : id == R.id.mine_wait_receive_tv ? 1
                    : id == R.id.mine_wait_pay_tv ? 2 : 3);
            mActivity.intent(OrderListActivity.class, bundle);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
