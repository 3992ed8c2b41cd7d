package com.jalrorix.weichat.ui.contacts;

import android.content.Context;
import android.content.Intent;

import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.ui.me.FriendActivity;

import java.util.List;

/**
 * 我的群组: the signed-in user's rooms, listed like the friends.
 */
public class RoomActivity extends FriendActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, RoomActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "我的群组";
    }

    @Override
    protected List<Friend> loadFriends(String ownerId) {
        return FriendDao.getInstance().getAllRooms(ownerId);
    }
}
