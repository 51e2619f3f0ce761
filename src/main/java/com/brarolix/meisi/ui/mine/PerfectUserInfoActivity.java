/*
 * Collects a user's avatar, nickname, birthday and sex, and sends them to the server as a single
 * update. The stored LoginResult from UserManager prefills the form and the shared param map. The
 * sex radio group and the avatar chain write into param, while birthday and nickname are read from
 * their views at submit time. An avatar goes through a permission check, PicSelectActivity, Luban
 * compression and upload, and only the uploaded URL is put under headImg. After a successful
 * update the stored LoginResult is rewritten, and the screen either closes or opens
 * AddCircleNewActivity, depending on type.
 */
package com.brarolix.meisi.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnPosClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.IntentUtil;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.common.widget.ClearEditText;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.util.LubanCompressUtil;
import com.brarolix.meisi.util.PickerUtil;
import com.brarolix.meisi.util.UploadUtil;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.brarolix.meisi.view.picselect.PicSelectActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 完善用户信息
 */

public class PerfectUserInfoActivity extends BaseActivity implements UtilPermission.PermissionCallbacks {
    /**
     * Assigned from layout ids by PerfectUserInfoActivity_ViewBinding and set back to null by its
     * unbind.
     */
    ImageView headIm;
    ClearEditText nickNameEdit;
    RadioButton sexBoy;
    RadioButton sexGile;
    RadioGroup sexRadioGrop;
    TextView birthdayText;
    TextView submitTv;
    TextView sexInfo;
    private LoginResult mLoginResult;
    /**
     * Request body for updateUser, filled in over the screen's lifetime. sex is seeded in
     * initView, headImg comes from the stored profile or an upload, and nickname and birthday are
     * added only at submit.
     */
    private TreeMap<String, Object> param = new TreeMap<>();
    private int type;//类型 -1 提交后返回，其他跳转添加动态

    @Override
    protected void initBundleData() {
        // A missing extra yields 0, which takes the non -1 path after a successful submit and
        // opens AddCircleNewActivity.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_perfect_user_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setVisibility(View.GONE);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        // Default sex is 1, so a profile whose stored sex is neither 1 nor 2 still submits a value
        // unless the other button is picked.
        param.put("sex",1);
        mLoginResult = UserManager.getUserResult();
        if (mLoginResult != null) {//设置已有的数据
            // Only a non-empty stored avatar is copied into param; otherwise updateUser refuses to
            // submit until an upload fills headImg.
            if (!TextUtils.isEmpty(mLoginResult.getHeadImg())) {
                GlideUtil.loadCircleImage(this, mLoginResult.getHeadImg(), headIm);
                param.put("headImg",mLoginResult.getHeadImg());
            }
            // A stored sex of 1 or 2 hides the radio group and shows sexInfo instead. With 2,
            // param is also switched to 2 and the label gets the girl icon and text.
            if (mLoginResult.getSex() == 1) {
                sexBoy.setChecked(true);
                sexRadioGrop.setVisibility(View.GONE);
                sexInfo.setVisibility(View.VISIBLE);
            }else if(mLoginResult .getSex() == 2){
                sexGile.setChecked(true);
                param.put("sex",2);
                sexRadioGrop.setVisibility(View.GONE);
                sexInfo.setVisibility(View.VISIBLE);
                sexInfo.setText("女");
                UiUtil.setTextDrawable(this,sexInfo,R.mipmap.icon_girl,3);
            }
            if (!TextUtils.isEmpty(mLoginResult.getNickname())) {
                nickNameEdit.setText(mLoginResult.getNickname());
            }
            if (!TextUtils.isEmpty(mLoginResult.getBirthday())) {
                birthdayText.setText(mLoginResult.getBirthday());
            }
        }

        // sexInfo is made visible here only when sex is already set, so a tap on it only shows the
        // toast saying sex can be set once.
        sexInfo.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           showToast("性别只能设置一次，不能修改");
                                       }
                                   }
        );
        // A checked button writes 1 or 2 into param only while the stored profile has no sex of 1
        // or 2; when mLoginResult is null the write always happens.
        sexRadioGrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sex_boy:
                        if (mLoginResult != null && (mLoginResult.getSex() == 1 || mLoginResult.getSex() == 2)) {
                            showToast("性别只能设置一次，不能修改");
                            return;
                        }
                        param.put("sex", 1);
                        break;
                    case R.id.sex_gile:
                        if (mLoginResult != null && (mLoginResult.getSex() == 1 || mLoginResult.getSex() == 2)) {
                            showToast("性别只能设置一次，不能修改");
                            return;
                        }
                        param.put("sex", 2);
                        break;
                }
            }
        });


    }

    /**
     * Shared click handler for the four views wired in PerfectUserInfoActivity_ViewBinding,
     * dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                onBackPressed();
                break;
            case R.id.head_im://头像
                checkPremisstionPhoto();
                break;
            case R.id.birthday_text://生日
                // updateUser reads the birthday from birthdayText's text, not from this callback,
                // which only logs the picked value.
                PickerUtil.setDate("生日", birthdayText, context, new OnPosClickListener() {
                    @Override
                    public void onPosClick(String time) {
                        LogUtil.e(time + "======");
                    }
                });
                break;
            case R.id.submit_tv://提交
                updateUser();
                break;
        }
    }

    /**
     * Checks avatar, then nickname, then birthday, and stops at the first missing one with a
     * toast. Nickname and birthday are trimmed, so input made only of spaces counts as empty.
     */
    private void updateUser() {
        final String birthDay = birthdayText.getText().toString().trim();
        final String nickName = nickNameEdit.getText().toString().trim();
        // get returns null until headImg is set, and TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty((String) param.get("headImg"))) {
            showToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            showToast("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(birthDay)) {
            showToast("请选择生日");
            return;
        }
        // These two keys are written only after validation passes, so a rejected attempt leaves
        // param holding just sex and possibly headImg.
        param.put("nickname", nickName);
        param.put("birthday", birthDay);
        BaseObserver<BaseResult> updateObserver = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult baseResult) {
                super.success(baseResult);
                // Creates a LoginResult when there was no stored profile. The saved fields are
                // taken from the submitted values, not from the server's reply.
                if (mLoginResult == null) {
                    mLoginResult = new LoginResult();
                }
                if (param.get("headImg") != null) {
                    mLoginResult.setHeadImg((String) param.get("headImg"));
                }
                mLoginResult.setNickname(nickName);
                mLoginResult.setBirthday(birthDay);
                int radioButtonId = sexRadioGrop.getCheckedRadioButtonId();
                // sex is only ever stored in param as an Integer 1 or 2, so this cast unboxes it.
                mLoginResult.setSex((Integer) param.get("sex"));
                UserManager.setUserResult(mLoginResult);
               // type -1 just closes this screen; any other value is passed on to
               // AddCircleNewActivity and this screen closes as well.
               if(type == -1){
                   finish();
               }else {
                   Bundle bundle = new Bundle();
                   bundle.putInt("type",type);
                   intent(AddCircleNewActivity.class,bundle);
                   finish();
               }
            }

            @Override
            public void error(BaseResult baseResult) {
                super.error(baseResult);

            }
        };
        // Registered in mDisposable before subscribing, so it is held with the activity's other
        // subscriptions.
        mDisposable.add(updateObserver);
        // The request runs on the io scheduler, and its result is delivered on the main thread,
        // where the observer touches views.
        UtilRetrofit.getInstance().create(Api.class)
                .updateUser(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateObserver);

    }

    /**
     * Opens the picker straight away when camera and both storage permissions are held. Otherwise
     * it requests all three with code 999, and onPermissionGranted opens the picker only for that
     * code.
     */
    public void checkPremisstionPhoto() {
        if (UtilPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Have permission, do the thing!
            LogUtil.e("aaa", "有权限");
            toPhotoCheck();
        } else {
            LogUtil.e("aaa", "无权限");
            // Ask for the permissions
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED && data != null) {
            // The picker's list extra is read here; a missing or empty list returns without
            // touching the avatar.
            List<ImageVO> list = data.getParcelableArrayListExtra("list");
            if (list == null || list.isEmpty())
                return;
            compress(list);
        }
    }

    /**
     * Compresses the picked images and calls uploadImg only from the compression callback, so the
     * upload never starts before compression reports back.
     */
    private void compress(final List<ImageVO> list) {
        LubanCompressUtil.getInstance().compress(this, list, new LubanCompressUtil.CompressCallback() {
            @Override
            public void compressCallback(List<ImageVO> list) {
                uploadImg(list);
            }
        });
    }


    /**
     * Uploads under images/headImg. The callback map is keyed by compressed path, so the first
     * image's compressPath finds its remote URL. That URL becomes both the shown avatar and
     * headImg in param, matching the picker's limit of one image.
     */
    private void uploadImg(final List<ImageVO> imgs) {
        UploadUtil.getInstance().uploadImage(PerfectUserInfoActivity.this, imgs, "images/headImg",
                new UploadUtil.UploadCallback() {
                    @Override
                    public void uploadCallback(ConcurrentSkipListMap<String, String> map) {
                        // Returning on an empty list keeps get(0) from throwing.
                        if (imgs.isEmpty())
                            return;
                        String imgUrl = map.get(imgs.get(0).getCompressPath());
                        GlideUtil.loadCircleImage(context, imgUrl, headIm);
                        param.put("headImg", imgUrl);
                    }
                });

    }
    /**
     * Limits the picker to one image and starts it for a result with request code 0; the reply
     * arrives in onActivityResult.
     */
    private void toPhotoCheck() {
        Bundle bundle = new Bundle();
        bundle.putInt("num", 1);
        IntentUtil.intentResultDIYLeftToRight(this, PicSelectActivity.class, bundle, 0);
    }


    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        LogUtil.e("aaa", "允许了");
        if (requestCode == 999) {
            toPhotoCheck();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        LogUtil.e("aaa", "拒绝");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("aaa", "申请");
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);


    }
}
