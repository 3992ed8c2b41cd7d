// Stand-in for com.ms.banner (wenchaosong Banner): a ViewPager of holder-made pages with auto-play and page clicks.
package com.ms.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one ViewPager that fills the frame; the setters only store options. start() builds a page
 * per data item from a new holder, binds it, reports its index on click, installs an adapter over
 * those pages, and schedules a task that advances one page (last wraps to first) and reposts
 * itself each delay. Detaching cancels the task; attaching reschedules it only after start() and
 * with auto-play on.
 */
public class Banner extends FrameLayout {

    private ViewPager mViewPager;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private boolean mStarted;
    private List<?> mDatas = new ArrayList<>();
    private HolderCreator<? extends BannerViewHolder> mCreator;
    private OnBannerClickListener mListener;
    private final List<View> mPageViews = new ArrayList<>();

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mPageViews.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setPages(List<?> datas, HolderCreator<? extends BannerViewHolder> creator) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        mCreator = creator;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        stopAutoPlay();
        mPageViews.clear();
        Context context = getContext();
        for (int i = 0; i < mDatas.size(); i++) {
            BannerViewHolder holder = mCreator.createViewHolder();
            View view = holder.createView(context);
            holder.onBind(context, i, mDatas.get(i));
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(position);
                    }
                }
            });
            mPageViews.add(view);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mPageViews.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mStarted = true;
        startAutoPlay();
    }

    private void startAutoPlay() {
        removeCallbacks(mPlayTask);
        if (mAutoPlay && mStarted) {
            postDelayed(mPlayTask, mDelayTime);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(mPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
