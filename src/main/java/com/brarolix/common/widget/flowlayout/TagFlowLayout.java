package com.brarolix.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brarolix.common.util.SizeUtil;

/**
 * A FlowLayout filled from a TagAdapter. A tag view without layout params gets 5dp margins; a tap
 * on a tag goes to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                addTagViews();
            }
        });
        addTagViews();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void addTagViews() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = SizeUtil.dp2px(5);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
