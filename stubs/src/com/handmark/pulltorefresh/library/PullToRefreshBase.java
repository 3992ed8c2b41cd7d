// Stand-in for com.handmark.pulltorefresh (Android-PullToRefresh): a view wrapping a scrollable view with pull-down/pull-up callbacks.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jalrorix.weichat.R;

/**
 * This stub draws no header, footer or loading indicator and moves nothing while dragging. A
 * refresh fires only when the finger lifts after a vertical drag of more than four touch slops
 * that began at the top or bottom, unlike the library, which pulls a loading header into view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.ordinal() == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean permitsPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mAtTopOnDown;
    private boolean mAtBottomOnDown;
    private final int mPullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal()));
        a.recycle();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * This only clears the refreshing flag, whereas the library also animates the loading view
     * away.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /** A user's pull down at the top of the list. */
    public void pullDown() {
        if (!mMode.permitsPullDown()) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /** A user's pull up at the bottom of the list. */
    public void pullUp() {
        if (!mMode.permitsPullUp()) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mAtTopOnDown = !mRefreshableView.canScrollVertically(-1);
                mAtBottomOnDown = !mRefreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (dy > mPullDistance && mAtTopOnDown) {
                    pullDown();
                } else if (dy < -mPullDistance && mAtBottomOnDown) {
                    pullUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
