// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; not served for the support library): a
// layout around one content view. Pulling down at the top refreshes, pulling up at the bottom (or scrolling a
// RecyclerView content to its end) loads more; a spinner shows in the uncovered gap until finish... is called.
// "No more data" stops load-more until the next refresh.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Shifts its first child by translationY during a pull, with a spinner in the uncovered gap, and
 * calls the refresh or load-more listener once the gap reaches mHeaderHeight; the finish calls
 * animate it back. Plain ProgressBars take the place of the library's header and footer views, so
 * no status text or finished state is ever shown.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private View mContent;
    private ProgressBar mHeader;
    private ProgressBar mFooter;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    /** Height of the uncovered header / footer gap; pulling further than this triggers. */
    private final int mHeaderHeight;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mDragging;
    private boolean mPullDown;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        int size = mHeaderHeight / 2;
        mHeader = new ProgressBar(getContext());
        LayoutParams headerParams = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerParams.topMargin = (mHeaderHeight - size) / 2;
        addView(mHeader, headerParams);
        mFooter = new ProgressBar(getContext());
        LayoutParams footerParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerParams.bottomMargin = (mHeaderHeight - size) / 2;
        addView(mFooter, footerParams);
        setOffset(0);
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore())
                        startLoadMore();
                }
            });
        }
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh; a refresh starts the paging over, so the no-more-data state is cleared. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the gap closes at once, while the library lets its
        // header show the result before closing.
        mRefreshing = false;
        mNoMoreData = false;
        animateOffset(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here as well, while the library passes it on to its footer.
        mLoading = false;
        animateOffset(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mRefreshListener == null)
            return false;
        startRefresh();
        return true;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mLoading && !mRefreshing && mLoadMoreListener != null;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        animateOffset(mHeaderHeight);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        animateOffset(-mHeaderHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    /** Starts a drag when the finger moved past the slop towards an edge the content cannot scroll past. */
    private boolean startDragIfPulled(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null && !mContent.canScrollVertically(-1)) {
                mDragging = true;
                mPullDown = true;
                mDownY += mTouchSlop;
            } else if (dy < -mTouchSlop && canLoadMore() && !mContent.canScrollVertically(1)) {
                mDragging = true;
                mPullDown = false;
                mDownY -= mTouchSlop;
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startDragIfPulled(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!startDragIfPulled(ev))
            // Keeps the gesture when no child took the down event, so a later move can still start a drag.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - mDownY) / 2;
                setOffset(mPullDown ? Math.max(0, offset) : Math.min(0, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float current = mContent.getTranslationY();
                if (mPullDown && current >= mHeaderHeight)
                    startRefresh();
                else if (!mPullDown && current <= -mHeaderHeight)
                    startLoadMore();
                else
                    animateOffset(0);
                break;
        }
        return true;
    }

    private void setOffset(float offset) {
        mContent.setTranslationY(offset);
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    private void animateOffset(float to) {
        if (mAnimator != null)
            mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mContent.getTranslationY(), to).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
