package com.app.libs.wedgets.plistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 / 加载更多 列表. It always has exactly one header (the pull-to-refresh text, hidden
 * until pulled), so adapter row n is list position n + 1, and one footer ("加载更多", shown while
 * load-more is enabled). Pulling the header down past a threshold calls onRefresh; clicking the
 * footer or scrolling to the last row calls onLoadMore.
 */
public class PListView extends ListView implements AbsListView.OnScrollListener {

    public interface IPListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOAD_MORE = "加载更多";
    private static final String TEXT_LOADING = "正在加载...";

    /** drag resistance: the header grows by half the finger's movement */
    private static final float OFFSET_RATIO = 2f;

    private IPListViewListener mListener;

    private TextView mHeaderView;
    private int mHeaderHeight;
    private int mRefreshThreshold;
    private boolean mEnablePullRefresh = true;
    private boolean mRefreshing = false;
    private float mLastY = -1;

    private TextView mFooterView;
    private boolean mEnablePullLoad = false;
    private boolean mLoadingMore = false;

    public PListView(Context context) {
        super(context);
        init(context);
    }

    public PListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRefreshThreshold = dp(60);

        // header: a wrapper whose text row's height follows the pull, 0 when idle
        // (ListView measures a 0-height row as wrap_content, so the wrapper is needed)
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(Color.parseColor("#999999"));
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderView.setText(TEXT_PULL);
        header.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        // footer: a wrapper whose only child is hidden while load-more is off
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.parseColor("#999999"));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterView.setText(TEXT_LOAD_MORE);
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        addFooterView(footer, null, false);

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IPListViewListener listener) {
        mListener = listener;
    }

    /**
     * Turns pull-to-refresh on or off; turning it off also drops a pull in progress.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    /**
     * Shows or hides the "加载更多" footer.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterView.setText(mLoadingMore ? TEXT_LOADING : TEXT_LOAD_MORE);
            mFooterView.setVisibility(VISIBLE);
        } else {
            mLoadingMore = false;
            mFooterView.setVisibility(GONE);
        }
    }

    /** 停止刷新: hides the header again */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setText(TEXT_PULL);
        setHeaderHeight(0);
    }

    /** 停止加载更多 */
    public void stopLoadMore() {
        mLoadingMore = false;
        mFooterView.setText(TEXT_LOAD_MORE);
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderView.setText(TEXT_REFRESHING);
        setHeaderHeight(mRefreshThreshold);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setText(TEXT_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RATIO));
                    mHeaderView.setText(mHeaderHeight >= mRefreshThreshold ? TEXT_RELEASE : TEXT_PULL);
                    if (mHeaderHeight > 0) {
                        // the pull takes the move, the list does not scroll
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && mHeaderHeight > 0) {
                    if (mEnablePullRefresh && mHeaderHeight >= mRefreshThreshold
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        mHeaderView.setText(TEXT_PULL);
                        setHeaderHeight(0);
                    }
                    // the pull ends here: the list gets a cancel, so no row is clicked
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        mHeaderHeight = height;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // reaching the last row by scrolling loads the next page
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
