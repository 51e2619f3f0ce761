/*
 * Shows the cart as a bottom sheet: on creation it fetches the cart and fills the list. Each
 * checkbox, quantity or delete tap sends one request, and that response's list replaces the
 * adapter's data through updateAdapter, which also sets the buy button's state. The views are
 * filled by ButterKnife.bind, which must run before initView and before any response arrives.
 * Close and buy clicks arrive through onViewClicked, while row buttons arrive through
 * onItemChildClick. Buy opens MakeOrderActivity only when the list holds at least one selected
 * row.
 */
package com.brarolix.meisi.ui.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.ShoppingCarResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.order.MakeOrderActivity;
import com.brarolix.meisi.ui.order.adapter.ShoppingCarAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ShoppingCarDialog extends Dialog implements BaseQuickAdapter.OnItemChildClickListener {

	/**
	 * Filled by ShoppingCarDialog_ViewBinding during ButterKnife.bind in onCreate, and null before
	 * that.
	 */
	RecyclerView dataRv;
	TextView buyBtn;
	private BaseActivity mBaseActivity;
	private ShoppingCarAdapter mAdapter;
	private int selectedCount;

	public ShoppingCarDialog(BaseActivity activity) {
		super(activity, R.style.BottomDialog);
		// The activity supplies toasts, navigation and the mDisposable that every request observer
		// here is added to.
		mBaseActivity = activity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shopping_car);

		ButterKnife.bind(this);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		// The window is full width with a fixed height of 426 dp, converted to pixels.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dp2px(426));
		setCanceledOnTouchOutside(false); // 点击外部不取消

		initView();

	}

	private void initView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity);
		dataRv.setLayoutManager(layoutManager);
		mAdapter = new ShoppingCarAdapter(false,mBaseActivity);
		// Transparent 10 dp gaps separate the rows.
		dataRv.addItemDecoration(RecyclerviewDivider.newDrawableDivider()
				.setColorResource(R.color.transparent, false)
				.setSizeDp(10)
				.setStartSkipCount(0));
		dataRv.setAdapter(mAdapter);

		mAdapter.setOnItemChildClickListener(this);
		// The fetch starts only after the adapter is attached, since its success path writes into
		// mAdapter.
		initData();
	}

	private void initData() {

		// On failure only the base handling runs, so the list and button keep their current state.
		BaseObserver<BaseResult<ShoppingCarResult>> cartObserver = new BaseObserver<BaseResult<ShoppingCarResult>>(mBaseActivity,13) {
			@Override
			public void success(BaseResult< ShoppingCarResult> baseResult) {
				super.success(baseResult);
				updateAdapter(baseResult);
			}

			@Override
			public void error(BaseResult<ShoppingCarResult> baseResult) {
				super.error(baseResult);


			}
		};
		mBaseActivity.mDisposable.add(cartObserver);
		// The request runs on the io scheduler and is observed on the main thread, so
		// updateAdapter may touch views.
		UtilRetrofit.getInstance().create(Api.class).infoCart()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(cartObserver);
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.close_im:
				dismiss();
				break;
			case R.id.buy_btn:
				List<ShoppingCarResult.CartInfoProductRespDtosBean> data = mAdapter.getData();
				// Checks the list the adapter currently shows, not the server. Example: three rows
				// with none selected give selected 0 and the second toast instead of the order
				// screen.
				if (mAdapter.getData()==null||mAdapter.getData().isEmpty()){
					mBaseActivity.showToast("请添加购买的酒");
					return;
				}
				int selected=0;
				for (ShoppingCarResult.CartInfoProductRespDtosBean datum : data) {
					if (datum.isSelected()){
						selected++;
					}
				}
				if (selected<=0){
					mBaseActivity.showToast("请勾选购买的酒");
					return;
				}
				// The dialog is not dismissed here.
				mBaseActivity.intent(MakeOrderActivity.class);
				break;
			default: break;
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		ShoppingCarResult.CartInfoProductRespDtosBean bean = mAdapter.getItem(position);
		// amount is read from the row before the request, so the plus and minus buttons send the
		// new absolute count, not a delta.
		int amount = bean.getAmount();
		switch (view.getId()) {
			case R.id.check_img:
				updateCartSelect(bean);

				break;
			case R.id.remove_product:
				// Only rows with stockStatus 1 can change quantity; delete and the checkbox work
				// for any status.
				if (bean.getStockStatus()!=1){
					return;
				}
				// Example: amount 1 gives updateCart(0, bean), which takes the deleteCart path and
				// removes the row.
				updateCart(amount-1,bean);
				break;
			case R.id.add_product:
				if (bean.getStockStatus()!=1){
					return;
				}
				updateCart(amount+1,bean);
				break;
			case R.id.delete_tv:
				updateCart(0,bean);

				break;
		}
	}

	/**
	 * Sends the opposite of the row's current selected flag. The row object itself is not changed;
	 * the server's response list replaces it.
	 */
	private void updateCartSelect(ShoppingCarResult.CartInfoProductRespDtosBean bean) {
		TreeMap<String, Object> arg = new TreeMap<>();
		arg.put("feedUserId",bean.getFeedUserId()+"");
		if (bean.isSelected()){
			arg.put("selected",false);
		}else {
			arg.put("selected",true);
		}
		BaseObserver<BaseResult<ShoppingCarResult>> cartObserver = new BaseObserver<BaseResult<ShoppingCarResult>>(mBaseActivity,13) {
			@Override
			public void success(BaseResult< ShoppingCarResult> baseResult) {
				super.success(baseResult);
				updateAdapter(baseResult);
			}

			@Override
			public void error(BaseResult<ShoppingCarResult> baseResult) {
				super.error(baseResult);


			}
		};
		mBaseActivity.mDisposable.add(cartObserver);
		UtilRetrofit.getInstance().create(Api.class).selectCar(arg)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(cartObserver);
	}

	/**
	 * Shared by all three success paths: it rebuilds the button state and hands the server's list
	 * to the adapter, replacing what was shown.
	 */
	private void updateAdapter(BaseResult<ShoppingCarResult> baseResult) {
		// The button is enabled first, then disabled by any failing check below: null result or
		// data, empty list, or nothing selected.
		buyBtn.setEnabled(true);
		buyBtn.setBackgroundResource(R.drawable.bg_btn);
		if (baseResult==null||baseResult.getData()==null){
			buyBtn.setEnabled(false);
			buyBtn.setBackgroundResource(R.drawable.bg_btn_uneable);
			return;
		}
		List<ShoppingCarResult.CartInfoProductRespDtosBean> cartInfoProductRespDtos = baseResult.getData().getCartInfoProductRespDtos();

		if(cartInfoProductRespDtos==null||cartInfoProductRespDtos.isEmpty()) {
			buyBtn.setEnabled(false);
			buyBtn.setBackgroundResource(R.drawable.bg_btn_uneable);
		}
		if (cartInfoProductRespDtos!=null){
			// Example: two rows with one selected give selected 1, so the button stays enabled
			// from the first step.
			int selected=0;
			for (ShoppingCarResult.CartInfoProductRespDtosBean cartInfoProductRespDtosBean : cartInfoProductRespDtos) {
				if (cartInfoProductRespDtosBean.isSelected()){
					selected++;
				}
			}
			if (selected<=0){
				buyBtn.setEnabled(false);
				buyBtn.setBackgroundResource(R.drawable.bg_btn_uneable);
			}
		}
		// When shipping costs money, a synthetic postage row is appended to the list. It has no
		// feedUserId, and its stockStatus is 1 so the adapter treats it as in stock. With no cart
		// list there is nothing to append it to.
		if (baseResult.getData().getShippingPrice()>0&&cartInfoProductRespDtos!=null){
			ShoppingCarResult.CartInfoProductRespDtosBean shippingPriceDtosBean = new ShoppingCarResult.CartInfoProductRespDtosBean();
			shippingPriceDtosBean.setFeedInfo("邮票");
			shippingPriceDtosBean.setFeedUserName("购买1瓶需要一张邮票，2瓶以上赠送邮票");
			shippingPriceDtosBean.setPriceYuan(baseResult.getData().getShippingPriceYuan());

			// The postage row goes into the response's own list object, which the adapter then
			// shows.
			cartInfoProductRespDtos.add(shippingPriceDtosBean);
			shippingPriceDtosBean.setStockStatus(1);
			mAdapter.setNeedShowShip(true);
			mAdapter.setNewData(cartInfoProductRespDtos);
		}else {
			// With no shipping charge, or no list, the adapter gets the list as it is, including
			// null.
			mAdapter.setNeedShowShip(false);
			mAdapter.setNewData(cartInfoProductRespDtos);
		}



	}

	private void updateCart(int amount, ShoppingCarResult.CartInfoProductRespDtosBean bean) {
		TreeMap<String, Object> arg = new TreeMap<>();
		// The TreeMap holds the keys in sorted order; productId is always sent as 1.
		arg.put("amount",amount);
		arg.put("feedUserId",bean.getFeedUserId());
		arg.put("productId",1);
		BaseObserver<BaseResult<ShoppingCarResult>> cartObserver = new BaseObserver<BaseResult<ShoppingCarResult>>(mBaseActivity,13) {
			@Override
			public void success(BaseResult< ShoppingCarResult> baseResult) {
				super.success(baseResult);
				// The new cart count is posted for REFRESH_SHOPPING_CAR listeners only when data
				// is present. updateAdapter runs either way and disables the button on null data.
				if (baseResult.getData()!=null){
					EventBus.getDefault().post(new EventBusBean(EventBusBean.REFRESH_SHOPPING_CAR,baseResult.getData().getCount()));
				}
				updateAdapter(baseResult);
			}

			@Override
			public void error(BaseResult<ShoppingCarResult> baseResult) {
				super.error(baseResult);


			}
		};
		mBaseActivity.mDisposable.add(cartObserver);
		// amount 0 removes the item from the cart
		if (amount>0){
			UtilRetrofit.getInstance().create(Api.class).updateCart(arg)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(cartObserver);
		}else {
			// Any amount of 0 or below reaches this delete call.
			UtilRetrofit.getInstance().create(Api.class).deleteCart(arg)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(cartObserver);
		}
	}

}
