/*
 * Shows the user's wallet: balances loaded once by getData fill the text fields, and
 * onViewClicked, called by MyMoneyBagActivity_ViewBinding for ten views, routes taps to other
 * screens, info dialogs or further requests. Three fields carry state between these paths: getData
 * stores todayIncome and canWithDraw for later taps, and the bank-card and withdraw taps set
 * bankCardType before calling bankCardSearch so its response handler knows which of the two
 * actions to finish. Every request registers its observer in mDisposable and delivers its result
 * on the main thread.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.BankCardInfoResult;
import com.brarolix.meisi.bean.MyWalletResult;
import com.brarolix.meisi.bean.RadomFeed;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.ui.login.WebViewActivity;
import com.brarolix.meisi.ui.mine.MyHistoryActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.util.ShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

public class MyMoneyBagActivity extends BaseActivity {
  TextView moneyNumTv;
  TextView withDrawDateTv;
  TextView canWithDrawTv;
  TextView todayInTv;
  TextView waitCheckTv;
  TextView withDrawTv;
  /**
   * Raw integer cashable balance from the wallet response, forwarded unchanged to
   * WithDrawActivity; stays 0 until getData succeeds.
   */
  private int canWithDraw = 0;
  /**
   * 0 before any tap, 1 after a tap on my_bank_card_tv, 2 after a tap on with_draw_tv;
   * bankCardSearch's success handler acts only on 1 or 2.
   */
  private int bankCardType = 0;
  /**
   * Yuan text passed to IncomeDetailActivity; the "0.00" default is what gets sent if the wallet
   * has not loaded yet.
   */
  private String todayIncome = "0.00";

  @Override
  protected int getContentViewId() {
    return R.layout.activity_my_money_bag;
  }

  @Override
  protected void initBundleData() {

  }

  @Override
  protected void initView(Bundle savedInstanceState) {

  }

  @Override
  protected void initData() {
    getData();
  }

  private void getData() {
    // The map stays empty, so myWallet gets no extra parameters from here.
    TreeMap<String, Object> map = new TreeMap<>();
    BaseObserver<BaseResult<MyWalletResult>> observer = new BaseObserver<BaseResult<MyWalletResult>>(this, 13) {
      @Override
      public void success(BaseResult<MyWalletResult> t) {
        MyWalletResult data = t.getData();
        if (data != null) {
          // The withdraw button is only ever enabled and recolored here; when the wallet is not
          // cashable it keeps whatever state the layout gives it.
          if (data.isCashable()) {
            withDrawTv.setTextColor(Color.parseColor("#6510FF"));
            withDrawTv.setBackgroundResource(R.drawable.bg_border_6510ff);
            withDrawTv.setEnabled(true);
          }
          moneyNumTv.setText("" + data.getUserBalanceYuan());
          todayIncome = data.getTodayIncomeYuan();
          todayInTv.setText("" + data.getTodayIncomeYuan());
          waitCheckTv.setText(data.getUserCashingBalanceYuan());
          // The prefix reads "cashable amount (yuan): " followed by the yuan string.
          canWithDrawTv.setText("可提现金额（元）：" + data.getUserCashableBalanceYuan());
          // The stored value is the integer from getUserCashableBalance, not the yuan text
          // displayed above.
          canWithDraw = data.getUserCashableBalance();
        }
      }

      @Override
      public void error(BaseResult<MyWalletResult> t) {
        super.error(t);
      }
    };
    mDisposable.add(observer);

    UtilRetrofit.getInstance().create(Api.class).myWallet(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
  }

  /**
   * Both with_draw_hint_img and can_with_draw_tv open the same explanatory dialog; taps on ids not
   * listed here do nothing.
   */
  public void onViewClicked(View view) {
    Bundle bundle;
    switch (view.getId()) {
      case R.id.my_bank_card_tv:
        bankCardType = 1;
        bankCardSearch();
        break;
      case R.id.my_miss_con:
        bundle = new Bundle();
        bundle.putString("userId", "" + UserManager.getUserId());
        intent(PersonalDetailActivity.class, bundle);
        break;
      case R.id.my_look_con:
        intent(MyHistoryActivity.class);
        break;
      case R.id.my_radom_con:
        randomFeed();
        break;
      case R.id.in_detail_tv:
        bundle = new Bundle();
        bundle.putString("data", todayIncome);
        intent(IncomeDetailActivity.class, bundle);
        break;
      case R.id.with_draw_tv:
        bankCardType = 2;
        bankCardSearch();
        break;
      case R.id.with_draw_hint_img:
      case R.id.can_with_draw_tv:
        PublishDialog dialog = new PublishDialog(this);
        dialog.show();
        dialog.hideTitle();
        dialog.setSure("好的");
        // The message states that the cashable amount is the account balance minus the amount
        // under review, and that a withdrawal can be requested only once the account exceeds 50
        // yuan.
        dialog.setContent("可提现金额=账户余额-待审核金额，账户大于50元才可申请提现");
        dialog.hideCancle();
        dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
          @Override
          public void onEnsureClic() {
            dialog.dismiss();
          }
        });

        break;
      case R.id.month_bill_tv:
        intent(MonthBillBoardActivity.class);
        break;
      case R.id.problem_tv:
        bundle = new Bundle();
        bundle.putString("url", "http://h5.app.example/question/income");
        intent(WebViewActivity.class, bundle);
        break;

    }
  }

  private void randomFeed(){
    BaseObserver<BaseResult<List<RadomFeed>>> observer=new BaseObserver<BaseResult<List<RadomFeed>>>(this,13) {
      @Override
      public void success(BaseResult<List<RadomFeed>> t) {
        // Only the first feed's id is passed to ShareUtil.shareWX; a null or empty list shares
        // nothing.
        if (t.getData() != null && !t.getData().isEmpty()) {
          ShareUtil.shareWX(MyMoneyBagActivity.this, t.getData().get(0).getId());
        }
      }
    };
    mDisposable.add(observer);
    UtilRetrofit.getInstance().create(Api.class).randomFeed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
  }
  /**
   * bankCardType is read when the response arrives rather than when the request is sent, so the
   * most recent tap decides the action.
   */
  private void  bankCardSearch(){
    TreeMap<String,Object> treeMap=new TreeMap<>();

    BaseObserver<BaseResult<BankCardInfoResult>> observer = new BaseObserver<BaseResult<BankCardInfoResult>>(this, 13) {
      @Override
      public void success(BaseResult<BankCardInfoResult> t) {
        BankCardInfoResult bankCardInfoResult=t.getData();
        // With no card data, or on any error below, the user is sent to BindBankCardActivity
        // instead of the dialog or the withdraw screen.
        if(bankCardInfoResult==null){
          intent(BindBankCardActivity.class);
        }else{
           if(bankCardType==1){
             PublishDialog dialog = new PublishDialog(MyMoneyBagActivity.this);
             dialog.show();
             dialog.setTitle("已绑定的银行卡");
             // The dialog lists the bank name and card number and tells the user to contact
             // customer service to change the card.
             dialog.setContent("银行："+bankCardInfoResult.getBankName()+"\n卡号："+bankCardInfoResult.getBankCardNumber()+"\n(如需更改，请联系每思客服妹纸)");
             dialog.hideCancle();
             dialog.setSure("知道了");
             dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
               @Override
               public void onEnsureClic() {
                 dialog.dismiss();
               }
             });
           }else if(bankCardType==2){
             Bundle bundle=new Bundle();
             bundle.putInt("canWithDraw",canWithDraw);
             intent(WithDrawActivity.class,bundle);
           }

        }
      }

      @Override
      public void error(BaseResult<BankCardInfoResult> t) {
        intent(BindBankCardActivity.class);
      }
    };
    mDisposable.add(observer);
    UtilRetrofit.getInstance().create(Api.class).bankCardSearch(treeMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
  }
}
