/*
 * Lets the user enter a withdrawal amount, capped by an integer limit from the launching Intent,
 * and submits it to the server. A text watcher edits the input as it is typed: it drops the last
 * character when the value exceeds the limit, keeps at most two decimals and strips a leading
 * zero. The bound submit view calls onViewClicked, which rejects an empty field and hands over to
 * makeCash. makeCash posts the request off the main thread and, on success, shows a dialog whose
 * button closes the activity. initView uses both bound views, so they must already be assigned
 * when it runs.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.MyWalletResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.TreeMap;

/**
 * 余额提现
 */
public class WithDrawActivity extends BaseActivity {


    /**
     * Package-private so the view binding class can assign this field and the next one directly.
     */
    TextView canWithDrawMoneyTv;
    EditText withDrawMoneyEdit;
    private int canWithDraw;//可提现的额度

    @Override
    protected int getContentViewId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initBundleData() {
        // Defaults to 0 when the extra is missing, which makes the limit zero, so the watcher cuts
        // back any positive amount.
        canWithDraw = getIntent().getIntExtra("canWithDraw", 0);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        withDrawMoneyEdit.addTextChangedListener(textWatcher);
        // The empty-string concatenation turns the int limit into the String that
        // StringUtil.fenByYuan takes.
        canWithDrawMoneyTv.setText("可提现金额（元）：" + StringUtil.fenByYuan(canWithDraw + ""));
    }

    @Override
    protected void initData() {

    }


    /**
     * Called from the binding's debounced click listener on the submit view; only the empty case
     * is checked here, and malformed text is caught in makeCash.
     */
    public void onViewClicked() {
        if (TextUtils.isEmpty(withDrawMoneyEdit.getText().toString())) {
            showToast("请输入要提现的金额");
            return;
        }
        makeCash();
    }

    // 申请提现
    private void makeCash() {
        String moneyStr = withDrawMoneyEdit.getText().toString();
        TreeMap<String, BigDecimal> params = new TreeMap<String, BigDecimal>();
        // The field holds yuan but the request sends fen: "12.34" becomes 1234.00. A lone "."
        // is no amount and is refused like an empty field.
        BigDecimal fen;
        try {
            fen = new BigDecimal(moneyStr).multiply(new BigDecimal(100));
        } catch (NumberFormatException e) {
            showToast("请输入要提现的金额");
            return;
        }
        params.put("cashBalanceApply", fen);

        // The tag 13 goes to BaseObserver unchanged; success shows the confirmation dialog and
        // error leaves handling to the base class.
        BaseObserver<BaseResult<MyWalletResult>> observer = new BaseObserver<BaseResult<MyWalletResult>>(this, 13) {
            @Override
            public void success(BaseResult<MyWalletResult> myWalletResultBaseResult) {
                // The dialog is built on the activity's context field, cast back to BaseActivity.
                final PublishDialog publishDialog = new PublishDialog((BaseActivity) WithDrawActivity.this.context);
                publishDialog.show();
                publishDialog.setContent("提交成功，每思将在审核通过后\n在3个工作日内达到您的账上");
                publishDialog.setTitle("");
                publishDialog.hideCancle();
                publishDialog.setSure("好的");
                // The activity finishes only after the user taps the confirm button, not as soon
                // as the request succeeds.
                publishDialog.setEnsureClic(new PublishDialog.EnSureClickLis() {

                    @Override
                    public void onEnsureClic() {
                        publishDialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void error(BaseResult<MyWalletResult> baseResult) {
                super.error(baseResult);

            }
        };

        // The observer joins the activity's mDisposable container before subscribing, so it is
        // tracked for the whole call.
        mDisposable.add(observer);

        // The call runs on the IO scheduler and results arrive on the main thread, so showing the
        // dialog and calling finish() happen on the UI thread.
        UtilRetrofit.getInstance().create(Api.class).makeCach(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Registered on the amount field in initView; every change it makes to the Editable fires the
     * watcher again with the new text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Empty text or a lone "." makes BigDecimal throw, so the limit check is skipped and only
        // the decimal check runs. With a limit of 50.00, typing "500" gives 500 > 50, and the last
        // character is deleted, leaving "50".
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            try {
                BigDecimal amount = new BigDecimal(text);
                BigDecimal max = new BigDecimal(StringUtil.fenByYuan(canWithDraw+""));
                int compareTo = amount.compareTo(max);
                // BigDecimal.compareTo returns -1, 0 or 1, so 1 means the amount is above the
                // limit.
                if (compareTo == 1) {
                    showToast("不能大于可提现金额");
                    s.delete(text.length() - 1, text.length());
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            int pointIndex = text.indexOf(".");
            if (pointIndex < 0) {
                return;
            }
            // More than two digits after the point: "1.234" has 3, so the character at
            // pointIndex + 3 (the third decimal) is removed.
            if (text.length() - pointIndex - 1 > 2) {
                showToast("提现金额最多能输入两位小数");
                s.delete(pointIndex + 3, pointIndex + 4);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Reads the field itself rather than s. Each setText re-enters the watcher, and
        // setSelection puts the caret back at the end, which setText would otherwise move.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = withDrawMoneyEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (text == "00") {
                    withDrawMoneyEdit.setText("0");
                    withDrawMoneyEdit.setSelection(withDrawMoneyEdit.getText().toString().length());
                    return;
                }
            }
            if (!TextUtils.isEmpty(text)) {
                if (text.length() >= 2) {
                    // A leading zero not followed by a point is dropped: "05" becomes "5", while
                    // "0.5" stays as it is.
                    if (text.indexOf("0") == 0 && text.indexOf(".") != 1) {
                        withDrawMoneyEdit.setText(text.substring(1, text.length()));
                        withDrawMoneyEdit.setSelection(withDrawMoneyEdit.getText().toString().length());
                    }
                }
            }
        }
    };
}
