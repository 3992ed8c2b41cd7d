package com.jalrorix.weichat.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.adapter.FriendSortAdapter;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.sortlist.BaseSortModel;
import com.jalrorix.weichat.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的好友: the signed-in user's friends, grouped by the first letter of the shown name.
 */
public class FriendActivity extends BaseActivity {
    private FriendSortAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_friend_list);
        setTitle(getTitleText());
        ListView listView = (ListView) findViewById(R.id.lv_friend);
        listView.setEmptyView(findViewById(R.id.tv_friend_empty));
        mAdapter = new FriendSortAdapter(this, new ArrayList<BaseSortModel<Friend>>());
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.setData(sort(loadFriends(coreManager.getSelf().getUserId())));
        }
    }

    protected String getTitleText() {
        return "我的好友";
    }

    protected List<Friend> loadFriends(String ownerId) {
        return FriendDao.getInstance().getAllFriends(ownerId);
    }

    /**
     * Letters A-Z in order, "#" (names not starting with A-Z) last; within a letter by name.
     */
    static List<BaseSortModel<Friend>> sort(List<Friend> friends) {
        List<BaseSortModel<Friend>> list = new ArrayList<>();
        for (Friend friend : friends) {
            BaseSortModel<Friend> model = new BaseSortModel<>();
            model.setBean(friend);
            model.setWholeSpell(showName(friend));
            model.setFirstLetter(firstLetter(model.getWholeSpell()));
            list.add(model);
        }
        Collections.sort(list, new Comparator<BaseSortModel<Friend>>() {
            @Override
            public int compare(BaseSortModel<Friend> a, BaseSortModel<Friend> b) {
                String la = a.getFirstLetter();
                String lb = b.getFirstLetter();
                if (!la.equals(lb)) {
                    if ("#".equals(la)) {
                        return 1;
                    }
                    if ("#".equals(lb)) {
                        return -1;
                    }
                    return la.compareTo(lb);
                }
                return a.getWholeSpell().compareToIgnoreCase(b.getWholeSpell());
            }
        });
        return list;
    }

    private static String showName(Friend friend) {
        String name = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickName();
        return name == null ? "" : name;
    }

    private static String firstLetter(String name) {
        if (name.length() > 0) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
