/*
 * Offers an app update described by a VersionResult, downloads the package while showing progress
 * in the dialog and in a status-bar notification, then launches the system installer. setResult
 * must be called before the dialog is first shown, because onCreate reads it to fill the text and
 * apply the forced flag. Pressing update creates the notification, replaces the buttons with a
 * progress bar, and passes the URL and a cache path to DowLoadService. The listener callbacks
 * update the notification directly and post view changes to the main thread. A failure restores
 * the buttons so the update can be tried again.
 */
package com.brarolix.meisi.ui.home.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.UtilFile;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.VersionResult;
import com.brarolix.meisi.util.download.DowLoadService;
import com.brarolix.meisi.util.download.DowloadListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    private BaseActivity mActivity;
    private TextView tvUpdate;
    private TextView tvCancle;
    private TextView tvContent;
    private ProgressBar progressBar;
    private String cancelText;
    private NotificationCompat.Builder builder;
    /**
     * Used on API 26 and up. builder is used below that. initNotification chooses by SDK level, so
     * only one of the two is ever set on a given device.
     */
    private android.app.Notification.Builder channelBuilder;
    private NotificationManager notificationManager;
    private VersionResult mResult;
    /**
     * When set, this replaces the default dismiss on cancel; see onClick.
     */
    private OnCancleClickLis onCancleClickLis;

    public interface OnCancleClickLis {
        void onCancleClick();
    }

    public void setResult(VersionResult versionResult) {
        mResult = versionResult;
    }

    public void setOnCancleClickLis(OnCancleClickLis onCancleClickLis) {
        this.onCancleClickLis = onCancleClickLis;
    }

    /**
     * cancleText replaces the cancel button's label when it is non-empty. With a null listener,
     * cancel just dismisses the dialog.
     */
    public VersionUpdateDialog(BaseActivity activity, String cancleText, @Nullable OnCancleClickLis onCancleClickLis) {
        super(activity, R.style.CustomDialog);
        mActivity = activity;
        cancelText = cancleText;
        this.onCancleClickLis = onCancleClickLis;
    }

    /**
     * Returns null until onCreate has run initView.
     */
    public TextView getTvCancle() {
        return tvCancle;
    }

    private TextView progressHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        // Outside taps never close this dialog. The back key still can, unless the update is
        // forced.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();

    }

    private void initView() {
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvContent = (TextView) findViewById(R.id.tv_content);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressHint = ((TextView) findViewById(R.id.progress_hint));
        tvUpdate.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancle.setText(cancelText);
        }
        // A forced update (forced == 1) hides cancel and also blocks the back key, so update is
        // the only way forward.
        if (mResult.getForced() == 1) {
            tvCancle.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        tvContent.setText(mResult.getContent());

    }

    /**
     * Creates and posts the first notification. The same id is used later to post each progress
     * step and to cancel on finish or failure, so each post replaces the previous one.
     */
    private void initNotification() {
        String packageName = mActivity.getPackageName();
        mActivity.getApplicationContext();
        notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification without a channel is not shown, so a low-importance channel
        // keyed by the package name is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(packageName, "linlinyi", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            channelBuilder=new  android.app.Notification.Builder(mActivity)
                    .setChannelId(packageName)
                    .setContentTitle("新版本下载中...")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher);
           notification = channelBuilder.build();
        } else {
            builder = new NotificationCompat.Builder(mActivity)
                    .setContentTitle("新版本下载中...")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .setChannelId(packageName);
             notification = builder.build();
        }
        notificationManager.notify(111123, notification);

    }
   /**
    * Set by initNotification and posted once there. Later progress posts build fresh notifications
    * from whichever builder is set.
    */
   Notification  notification= null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                // Runs again on a retry after failure, which rebuilds the builder and posts the
                // notification again.
                initNotification();

                tvUpdate.setEnabled(false);
                tvContent.setText("下载中...");
                progressBar.setVisibility(View.VISIBLE);
                progressHint.setVisibility(View.VISIBLE);
                tvCancle.setVisibility(View.GONE);
                tvUpdate.setVisibility(View.GONE);

                String url = mResult.getUrl();

                // Every download targets the same file name under the cache path. This path is
                // also the file later handed to the installer.
                final String apkPath = UtilFile.getCachePath(mActivity) + "/updatess.apk";
                LogUtil.e(apkPath + "=====");
                DowLoadService.startUpdateService(mActivity, url, apkPath, new DowloadListener() {
                    // For progress 37, the notification shows 37% with its bar at 37 of 100, and
                    // the dialog shows 37/100.
                    @Override
                    public void progress(final int progress) {

                        if (builder != null) {
                            builder.setContentInfo(String.valueOf(progress) + "%").setProgress(100, progress, false);
                            notificationManager.notify(111123, builder.build());
                        } else if(channelBuilder != null) {
                            channelBuilder.setContentInfo(String.valueOf(progress) + "%").setProgress(100, progress, false);
                            notificationManager.notify(111123, channelBuilder.build());
                        }
                        // Wraps the value in a one-item Observable that is observed on the main
                        // thread, so the view changes below run there whatever thread the listener
                        // is called on.
                        Observable.create(new ObservableOnSubscribe<Integer>() {

                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) {
                                e.onNext(progress);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mActivity.mDisposable.add(d);
                            }

                            @Override
                            public void onNext(Integer integer) {
                                // Uses the captured progress rather than the emitted integer; both
                                // hold the same value.
                                progressBar.setProgress(progress);
                                progressHint.setText(progress + "/100");
                                // Reaching 100 or more counts as the end of the download. The
                                // notification is removed, the dialog closes, and the saved file
                                // is opened for installation.
                                if (progress >= 100) {
                                    notificationManager.cancel(111123);
                                    File file = new File(apkPath);
                                    dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0+以上版本
                                        LogUtil.e("7.0+" + apkPath);
                                        Uri apkUri = FileProvider.getUriForFile(mActivity, "com.brarolix.meisi.fileProvider", file);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    }
                                    mActivity.startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                    }

                    @Override
                    public void complete(String apkPaths) {
                    }

                    @Override
                    public void onfail() {
                        // The emitted 2 is ignored. The Observable only moves the reset below onto
                        // the main thread.
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                e.onNext(2);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                // Returns the dialog to its pre-download state so the user can
                                // press update again. It restores the update text and hides cancel
                                // again when the update is forced.
                                notificationManager.cancel(111123);
                                progressBar.setVisibility(View.GONE);
                                progressHint.setVisibility(View.GONE);
                                progressBar.setProgress(0);
                                progressHint.setText("0/100");
                                tvContent.setText(mResult.getContent());
                                tvCancle.setVisibility(mResult.getForced() == 1 ? View.GONE : View.VISIBLE);
                                tvUpdate.setVisibility(View.VISIBLE);
                                tvUpdate.setEnabled(true);
                            }
                        });
                    }
                });

                break;
            case R.id.tv_cancle:
                // With a listener, closing the dialog is left to the listener; without one, cancel
                // simply dismisses.
                if (onCancleClickLis != null) {
                    onCancleClickLis.onCancleClick();
                } else {

                    dismiss();
                }
                break;
        }
    }

}
