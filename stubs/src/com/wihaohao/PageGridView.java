// Stand-in for com.wihaohao:PageGridView 1.2.1: pages of ItemModel items (2 rows of 4) from the app:itemView layout, with an item click callback.
package com.wihaohao;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrorix.weichat.R;

import java.util.ArrayList;
import java.util.List;

public class PageGridView<T extends PageGridView.ItemModel> extends LinearLayout {

    /**
     * Columns and page size are fixed here, while the library reads them from layout attributes.
     */
    private static final int NUM_COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    public interface ItemModel {
        String getItemName();

        void setIcon(ImageView imageView);

        void setItemView(View itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private int mItemView;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager mViewPager;
    private final List<View> mPages = new ArrayList<>();

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageGridView);
        mItemView = a.getResourceId(R.styleable.PageGridView_itemView, 0);
        a.recycle();
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<T> data) {
        mPages.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout page = null;
        LinearLayout row = null;
        for (int i = 0; data != null && i < data.size(); i++) {
            if (i % PAGE_SIZE == 0) {
                page = new LinearLayout(getContext());
                page.setOrientation(VERTICAL);
                mPages.add(page);
            }
            if (i % NUM_COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(NUM_COLUMNS);
                page.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View itemView = inflater.inflate(mItemView, row, false);
            LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            data.get(i).setItemView(itemView);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            row.addView(itemView, lp);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mPages.get(position);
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
    }
}
