package com.brarolix.meisi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.order.OrderDetailActivity;
import com.brarolix.meisi.ui.order.PaySucActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen with the answer of a WeChat Pay request. Paid: the success screen (it reads the order
 * number from UserManager). Not paid: the order's detail, when the payer (MakeOrderActivity) asked for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in MakeOrderActivity: no app id here, each order's comes from the server with its pay request.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            startActivity(new Intent(this, PaySucActivity.class));
        } else if (UserManager.getNeedIntentOrderDetail()) {
            startActivity(new Intent(this, OrderDetailActivity.class).putExtra("orderSn", UserManager.getOrderSn()));
        }
        finish();
    }
}
