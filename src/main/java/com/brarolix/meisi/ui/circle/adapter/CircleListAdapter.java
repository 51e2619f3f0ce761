/*
 * Binds feed entries (FeedListResult.ContentBean) to list rows: avatar, name with a sex icon,
 * text, an image grid, counters, a like button, and share and comment controls. The three
 * constructors set itemWidth and the switches showDel, showState and showStoryIcon, which stay
 * fixed for the adapter and so read the same on every row. The entry's type drives much of the
 * row: text versus title, share visibility, the bottom group and image blur. Click handlers are
 * set again on every bind and capture that bind's item. The like button calls feedPraise and
 * changes the item and row only after the reply.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.circle.CommenDetailActivity;
import com.brarolix.meisi.util.ShareUtil;
import com.brarolix.meisi.view.button.ShineButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

public class CircleListAdapter extends BaseQuickAdapter<FeedListResult.ContentBean, BaseViewHolder> {
    /**
     * Pixel width and height of each grid image, handed to every ImageListAdapter.
     */
    private int itemWidth;
    private boolean showDel;
    private boolean showState;
    private boolean showStoryIcon;
    /**
     * Used to open detail screens, to share, and to run and hold the like request.
     */
    private BaseActivity baseActivity;

    public CircleListAdapter(BaseActivity activity, int itemWidth) {
        super(R.layout.item_circle_list);
        this.itemWidth = itemWidth;
        this.baseActivity = activity;
    }

    public CircleListAdapter(BaseActivity activity, int itemWidth, boolean showDel, boolean showState) {
        super(R.layout.item_circle_list);
        this.itemWidth = itemWidth;
        this.showDel = showDel;
        this.showState = showState;
        this.baseActivity = activity;
    }

    public CircleListAdapter(BaseActivity activity, int itemWidth, boolean showStoryIcon) {
        super(R.layout.item_circle_list);
        this.itemWidth = itemWidth;
        this.baseActivity = activity;
        this.showStoryIcon = showStoryIcon;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedListResult.ContentBean item) {
        int type = item.getType();
        GlideUtil.loadCircleImage(mContext, item.getHeadImg(), (ImageView) helper.getView(R.id.head_im));
        RecyclerView imageRv = helper.getView(R.id.image_rv);
        ShineButton shineBtn = helper.getView(R.id.shine_btn);
        // A null or empty image list hides the grid, so a recycled row shows no stale images.
        if (item.getImgList() == null || item.getImgList().isEmpty()) {
            imageRv.setVisibility(View.GONE);
        } else {
            imageRv.setVisibility(View.VISIBLE);
            // A new three-column grid and adapter are built on every bind. The item's type is
            // passed in as the blur switch: type 1 loads blurred images and other types load plain
            // ones.
            imageRv.setLayoutManager(new GridLayoutManager(mContext, 3));
            ImageListAdapter imageListAdapter = new ImageListAdapter(itemWidth, item.getType());
            // Decorations stay on a recycled RecyclerView, so the 5dp spacing is added only once.
            // Without this check, every rebind would add another gap.
            if (imageRv.getItemDecorationCount() <= 0) {
                RecyclerviewDivider itemDecoration = RecyclerviewDivider.newDrawableDivider()
                        .setColorResource(R.color.transparent, false)
                        .setSizeDp(5)
                        .setStartSkipCount(0);
                imageRv.addItemDecoration(itemDecoration);
            }
            imageRv.setAdapter(imageListAdapter);
            imageListAdapter.setNewData(item.getImgList());
        }
        // setGone(id, true) makes the view visible and false makes it gone, so share_con shows
        // only for type 1.
        if (item.getType() == 1) {
            helper.setGone(R.id.share_con, true);
        } else {
            helper.setGone(R.id.share_con, false);
        }

        // Set on every bind, so a recycled row of a type 3 item shows the group again for
        // another type.
        if (type == 3) {
            helper.setGone(R.id.bottom_group, false);
        } else {
            helper.setGone(R.id.bottom_group, true);
        }

        // delete_img is only shown and never hidden again here; showDel is the same for every
        // row of an adapter.
        if (showDel) {
            helper.setGone(R.id.delete_img, true);
            helper.addOnClickListener(R.id.delete_img);
        }
        // The handler is set again on each bind so it uses this row's item. Type 2 opens
        // CircleDetailNewActivity with the keyboard flag. Other types open CommenDetailActivity
        // with title, avatar, name and sex when relation is 0, and otherwise
        // CircleDetailNewActivity with the keyboard flag.
        helper.getView(R.id.common_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedId", item.getId());
                if (item.getType() == 2) {
                    bundle.putBoolean("showKeyBoard", true);
                    baseActivity.intent(CircleDetailNewActivity.class, bundle);
                } else {
                    if (item.getRelation() == 0) {
                        bundle.putInt("feedId", item.getId());
                        bundle.putString("title", item.getTitle());
                        bundle.putString("headImg", item.getHeadImg());
                        bundle.putString("userName", item.getNickname());
                        bundle.putInt("sex", item.getSex());

                        baseActivity.intent(CommenDetailActivity.class, bundle);
                    } else {
                        bundle.putBoolean("showKeyBoard", true);
                        baseActivity.intent(CircleDetailNewActivity.class, bundle);
                    }
                }
            }
        });

        // Shares by the entry's id whatever its type, though the container is shown only for type
        // 1.
        ConstraintLayout shareCon = helper.getView(R.id.share_con);
        shareCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWX(baseActivity, item.getId());
            }
        });
        // Statuses 1 and 2 share the same label, and values outside 0 to 4 set no text.
        if (showState) {
            helper.setGone(R.id.status_tv, true);
            int status = item.getStatus();
            switch (status) {
                case 0:
                    helper.setText(R.id.status_tv, "待审核");
                    break;
                case 1:
                    helper.setText(R.id.status_tv, "生产中");
                    break;
                case 2:
                    helper.setText(R.id.status_tv, "生产中");
                    break;
                case 3:
                    helper.setText(R.id.status_tv, "已发布");
                    break;
                case 4:
                    helper.setText(R.id.status_tv, "未通过");
                    break;
                default:
                    break;
            }
        }
        TextView text_tv = helper.getView(R.id.text_tv);
        // Type 2 rows show the content, collapsed to 50 chars with a tappable link when longer.
        // All other types show the title.
        if (type == 2) {
            String content = item.getContent();
            // Content of 50 chars or fewer is shown whole with no link, and null content shows as
            // empty text.
            if (content == null || content.length() <= 50) {
                helper.setText(R.id.text_tv, content == null ? "" : content);
            } else {
                if (item.isShowAll()) {
                    // The span covers only the last three chars, the 收起> link. For 80 chars of
                    // content the text is 83 long and the span runs from 80 to 83.
                    String showMoreText = content + "收起>";
                    SpannableString styledText = new SpannableString(showMoreText);
                    styledText.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#527FFF"));
                            ds.setUnderlineText(false);    //去除超链接的下划线
                        }

                        @Override
                        public void onClick(View widget) {
                            // The state lives on the item, so flipping it and redrawing every row
                            // rebuilds this text collapsed, and the state survives recycling.
                            item.setShowAll(false);
                            notifyDataSetChanged();

                        }
                    }, showMoreText.length() - 3, showMoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    text_tv.setText(styledText);
                    text_tv.setHighlightColor(Color.TRANSPARENT);
                    // LinkMovementMethod is what lets the ClickableSpan receive taps, and the
                    // transparent highlight hides the press colour.
                    text_tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Keeps the first 50 chars and appends a six-char tail, with the span over its
                    // last three, 展开>. For 80 chars of content the text is 56 long and the span
                    // runs from 53 to 56.
                    String showMoreText = content.substring(0, 50) + "...展开>";
                    SpannableString styledText = new SpannableString(showMoreText);
                    styledText.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#527FFF"));
                            ds.setUnderlineText(false);    //去除超链接的下划线
                        }

                        @Override
                        public void onClick(View widget) {
                            item.setShowAll(true);
                            notifyDataSetChanged();

                        }
                    }, showMoreText.length() - 3, showMoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    text_tv.setText(styledText);
                    text_tv.setHighlightColor(Color.TRANSPARENT);
                    text_tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else {
            String content = item.getTitle();
            // Only rows of types other than 2 can get the story icon, placed in front of the
            // title.
            if (showStoryIcon) {
                SpannableString styledText = new SpannableString(" " + content);
                ImageSpan imageSpan = new ImageSpan(mContext, R.mipmap.icon_story, DynamicDrawableSpan.ALIGN_BASELINE);
                // The icon stands on a space put in front of the title, which stays whole.
                styledText.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                text_tv.setText(styledText);
            } else {
                text_tv.setText(content);
            }
        }
        // The empty-string prefix makes setText get a String; a plain int would be read as a
        // string resource id. head_im clicks go to the adapter's item-child click listener.
        helper.setText(R.id.user_name_tv, item.getNickname())
                .setText(R.id.time_tv, item.getPublishTime())
                .setText(R.id.common_tv, "" + item.getCommentNum())
                .setText(R.id.dianzan_tv, "" + item.getFabulousNum())
                .setText(R.id.setting_tv, "" + item.getReadNum())
                .setText(R.id.share_tv, "" + item.getShareNum())
                .addOnClickListener(R.id.head_im);
        TextView dianzanTv = helper.getView(R.id.dianzan_tv);
        TextView useNameTv = helper.getView(R.id.user_name_tv);
        // Sex 1 and 2 pick their own icons. Any other value, such as 0, falls to the default
        // branch even though it is written first.
        switch (item.getSex()) {
            default:
                UiUtil.setTextDrawable(mContext, useNameTv, R.mipmap.icon_fabuloused, -1);
                break;
            case 1:
                UiUtil.setTextDrawable(mContext, useNameTv, R.mipmap.icon_boy, 3);
                break;
            case 2:
                UiUtil.setTextDrawable(mContext, useNameTv, R.mipmap.icon_girl, 3);
                break;
        }
        // Set on every bind so a recycled button matches this item's like state.
        if (item.getIsFabulous() == 1) {
            shineBtn.setChecked(true);
        } else {
            shineBtn.setChecked(false);
        }
        shineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("feedId", item.getId());
                // Sends type 2 when the item is not liked and -1 when it is. The row changes only
                // when the reply arrives.
                if (item.getIsFabulous() == 0) {
                    params.put("type", 2);
                } else {
                    params.put("type", -1);
                }
                BaseObserver<BaseResult> baseObserver = new BaseObserver<BaseResult>(baseActivity, 4) {
                    @Override
                    public void success(BaseResult baseResult) {
                        super.success(baseResult);
                        // isFabulous is read again at reply time, and the state is flipped from
                        // it. For example, a liked item with 10 likes becomes unliked with 9, and
                        // the count text on this holder is updated directly.
                        if (item.getIsFabulous() == 0) {
                            shineBtn.setChecked(true);
                            item.setIsFabulous(1);
                            item.setFabulousNum(item.getFabulousNum() + 1);
                        } else {
                            shineBtn.setChecked(false);
                            item.setIsFabulous(0);
                            item.setFabulousNum(item.getFabulousNum() - 1);
                        }
                        helper.setText(R.id.dianzan_tv, "" + item.getFabulousNum());

                    }

                    @Override
                    public void error(BaseResult baseResult) {
                        super.error(baseResult);
                        // On error the button is set back to match the isFabulous flag, which is
                        // unchanged.
                        if (item.getIsFabulous() == 0) {
                            shineBtn.setChecked(false);
                        } else {
                            shineBtn.setChecked(true);

                        }
                    }
                };
                // The observer is added to the activity's mDisposable before subscribing.
                baseActivity.mDisposable.add(baseObserver);
                // The request runs on the io scheduler and its callbacks on the main thread, where
                // the button and text may be changed.
                UtilRetrofit.getInstance().create(Api.class).feedPraise(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseObserver);

            }
        });
    }
}
