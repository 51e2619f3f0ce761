/*
 * Shows a full-screen dialog that cannot be cancelled, plays an opening animation for one feed
 * item and then offers to open it. initView fills two texts from the feed's release time, its
 * distance in days and the current user's nickname. progress then counts from 0 to 100 percent
 * over roughly two seconds before swapping the in-progress layout for the finished one.
 * needDissmiss controls the two buttons: close finishes the activity when it is false, while look
 * opens CircleDetailNewActivity and dismisses the dialog only when it is true.
 */
package com.brarolix.meisi.ui.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.util.DateUtils;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.widget.CircularProgressView;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class OpenMailDialog extends Dialog {
    TextView descTv;
    ConstraintLayout ingCon;
    CircularProgressView progressBar;
    TextView openProgressTv;
    ConstraintLayout finishCon;
    private BaseActivity mBaseActivity;
    private FeedListResult.ContentBean feedInfo;
    private boolean needDissmiss;
    TextView mailDescTv;

    public OpenMailDialog(BaseActivity mBaseActivity, FeedListResult.ContentBean feedInfo, boolean needDissmiss) {
        super(mBaseActivity, R.style.CustomDialog);
        this.mBaseActivity = mBaseActivity;
        this.feedInfo = feedInfo;
        this.needDissmiss = needDissmiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_mail);
        // ImmersionBar is set up with both the activity and this dialog. bind runs after
        // setContentView, so the fields are filled before initView reads them.
        ImmersionBar.with(mBaseActivity, this).init();
        ButterKnife.bind(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touching outside and pressing back are both disabled, so only close_im or look_btn ends
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    private void initView() {
        StringBuffer mailDesc = new StringBuffer();
        mailDesc.append("自从")
                .append(DateUtils.formatBymills(feedInfo.getReleaseTime(), "yyyy年MM月dd日"))
                .append(" 被发射到MISS星海，已经尘封了")
                .append(feedInfo.getDistanceDays())
                .append("个日夜；很高兴 在茫茫星海你选择了我～");
        mailDescTv.setText(mailDesc.toString());
        StringBuffer desc = new StringBuffer();
        // The nickname is read from UserManager.getUserResult() without a null check.
        desc.append(UserManager.getUserResult().getNickname() + " ， 终于等到你！TA在星海中")
                .append("已经漂泊了" + feedInfo.getDistanceDays() + "天，如同只能发出52赫兹声音")
                .append("的鲸，TA一直渴望被人懂，却很少得到真正的共鸣。");
        descTv.setText(desc.toString());
        progress();
    }

    private void progress() {

        // onComplete fires after the last tick, hiding ingCon and showing finishCon; an error is
        // only printed.
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                ingCon.setVisibility(View.GONE);
                finishCon.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNext(Long tick) {
                // The percentage uses long integer division, tick * 100 / 2000: tick 19 gives 0,
                // tick 1000 gives 50 and tick 2000 gives 100.
                openProgressTv.setText("已开启" + (tick * 100) / 2000 + "%");
                progressBar.setProgress((int) (tick * 100 / 2000));

            }
        };
        // Registering with the activity's mDisposable lets the activity stop the timer when it
        // disposes its subscriptions.
        mBaseActivity.mDisposable.add(observer);
        // interval emits 0, 1, 2 and so on every millisecond on a background scheduler. take(2001)
        // stops after tick 2000 and completes, and observeOn moves the updates to the main thread,
        // where the views can be touched.
        Observable
                .interval(0, 1, TimeUnit.MILLISECONDS) //无限计数序列
                .take(2001)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return aLong;
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                LogUtil.d("开始了");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_im:
                dismiss();
                if (!needDissmiss) {
                    mBaseActivity.finish();
                }
                break;
            case R.id.look_btn:
                // feedId and needRalation are the extras handed to CircleDetailNewActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("feedId", feedInfo.getId());
                bundle.putBoolean("needRalation", true);
                mBaseActivity.intent(CircleDetailNewActivity.class, bundle);
                if (needDissmiss) {
                    dismiss();
                }
                break;
        }
    }
}
