/*
 * Turns a list of sort models wrapping Friend beans into contact-list rows, each with an optional
 * letter header, an avatar and a display name. For each row, getView gets the row's first-letter
 * code from getSectionForPosition and the first row with that letter from getPositionForSection.
 * Only that first row shows the header, so equal letters must sit next to each other in the list.
 * Single contacts get a plain ImageView avatar and rooms get a nine-grid image, and tapping either
 * opens a detail screen.
 */
package com.jalrorix.weichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.groupiconsample.groupimageview.NineGridImageView;
import com.jalrorix.weichat.helper.AvatarHelper;
import com.jalrorix.weichat.sortlist.BaseSortModel;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.ui.message.multi.RoomInfoActivity;
import com.jalrorix.weichat.ui.other.BasicInfoActivity;
import com.jalrorix.weichat.util.ViewHolder;

import java.util.List;

public class FriendSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Backing list, which setData replaces as a whole; every count and lookup below indexes
     * straight into it.
     */
    private List<BaseSortModel<Friend>> mSortFriends;

    public FriendSortAdapter(Context mContext, List<BaseSortModel<Friend>> mSortFriends) {
        this.mContext = mContext;
        this.mSortFriends = mSortFriends;
    }

    /**
     * The caller must pass the list already sorted by first letter, or headers repeat.
     */
    public void setData(List<BaseSortModel<Friend>> mSortFriends) {
        this.mSortFriends = mSortFriends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row still carries the previous row's state, so each branch below sets
        // visibility and content again.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_sort_friend, viewGroup, false);
        }
        TextView catagory_title = (TextView) ViewHolder.get(view, R.id.catagory_title);
        ImageView avatar_img = (ImageView) ViewHolder.get(view, R.id.avatar_img);
        NineGridImageView avatar_imgS = (NineGridImageView) ViewHolder.get(view, R.id.avatar_imgS);
        TextView nick_name_tv = (TextView) ViewHolder.get(view, R.id.nick_name_tv);

        // index从0开始
        int index = i;
        // 分类的首字母
        int section = getSectionForPosition(index);
        // 如果当前位置等于该分类title的位置，则认为是第一次出现
        if (i == getPositionForSection(section)) {
            // Example: with first letters A, A, B, row 1 has section 'A' and getPositionForSection
            // returns 0, so its header hides; row 2 returns 2 and shows "B".
            catagory_title.setVisibility(View.VISIBLE);
            catagory_title.setText(mSortFriends.get(index).getFirstLetter());
        } else {
            catagory_title.setVisibility(View.GONE);
        }

        //头像
        final Friend friend = mSortFriends.get(i).getBean();
        // A zero room flag takes the single-avatar path and any other value the grid path; both
        // views' visibility is toggled because rows are reused.
        if (friend.getRoomFlag() == 0) {
            avatar_img.setVisibility(View.VISIBLE);
            avatar_imgS.setVisibility(View.GONE);
            // The ids "10000" and "10001" and device entries get bundled drawables instead of a
            // loaded avatar; a device id not among the five names sets no image here.
            if (friend.getUserId().equals("10000")) {
                avatar_img.setImageResource(R.drawable.im_notice);
            } else if (friend.getUserId().equals("10001")) {
                avatar_img.setImageResource(R.drawable.pengyou);
            } else if (friend.getIsDevice() == 1) {
                if ("android".equals(friend.getUserId()) || "ios".equals(friend.getUserId())) {
                    avatar_img.setImageResource(R.drawable.fdy);
                } else if ("pc".equals(friend.getUserId()) || "mac".equals(friend.getUserId()) || "web".equals(friend.getUserId())) {
                    avatar_img.setImageResource(R.drawable.feb);
                }
            } else {
                AvatarHelper.getInstance().displayAvatar(friend.getUserId(), avatar_img, true);
            }
        } else {
            avatar_img.setVisibility(View.GONE);
            avatar_imgS.setVisibility(View.VISIBLE);
            // The grid avatar is built for the signed-in user's id taken from CoreManager, and
            // receives both views.
            AvatarHelper.getInstance().displayAvatarForRevise(CoreManager.requireSelf(mContext).getUserId(), friend, avatar_imgS, avatar_img);
        }

        // A non-empty remark name takes priority over the nickname.
        String nickName = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickName();
        nick_name_tv.setText(nickName);

        // The listener is attached again on every bind so it captures this row's friend, which is
        // why friend is final.
        avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friend.getRoomFlag() == 0) {
                    // The fixed ids and device entries open no profile, so a tap on them does
                    // nothing.
                    if (!friend.getUserId().equals("10000") && !friend.getUserId().equals("10001") && friend.getIsDevice() != 1) {
                        Intent intent = new Intent(mContext, BasicInfoActivity.class);
                        intent.putExtra("userId", friend.getUserId());
                        mContext.startActivity(intent);
                    }
                } else {

                    Intent intent = new Intent(mContext, RoomInfoActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });

        // This view is visible only for rooms, so a tap here always opens room info.
        avatar_imgS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RoomInfoActivity.class);
                intent.putExtra("userId", friend.getUserId());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 获取列表中首字母出现的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first letter equals the section
        // code, or -1. Because getView calls it per row, binding costs O(n) each time, and an
        // empty first letter makes charAt throw.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的ascii码
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first letter, so "A" gives 65.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }

}
