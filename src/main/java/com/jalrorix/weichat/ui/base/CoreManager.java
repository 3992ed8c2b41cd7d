package com.jalrorix.weichat.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrorix.weichat.AppConfig;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.User;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.db.dao.UserDao;

/**
 * The signed-in user, its access token and the server config. The user and token are saved by
 * saveLoginUser and loaded again from the user table and SharedPreferences.
 */
public class CoreManager {
    private static final String SP_NAME = "core_manager";
    private static final String KEY_USER_ID = "login_user_id";
    private static final String KEY_TOKEN = "access_token";

    // Cached per application instance, so a new application reloads from storage.
    private static Context sLoadedFor;
    private static User sSelf;
    private static SelfStatus sSelfStatus;

    private final Context context;
    private AppConfig config;

    public CoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class SelfStatus {
        public String accessToken;
    }

    public static synchronized void saveLoginUser(Context context, User user, String accessToken) {
        Context app = context.getApplicationContext();
        UserDao.getInstance().saveUser(user);
        prefs(app).edit()
                .putString(KEY_USER_ID, user.getUserId())
                .putString(KEY_TOKEN, accessToken)
                .apply();
        sLoadedFor = app;
        sSelf = user;
        sSelfStatus = new SelfStatus();
        sSelfStatus.accessToken = accessToken;

        String userId = user.getUserId();
        if (FriendDao.getInstance().getFriend(userId, "10000") == null) {
            FriendDao.getInstance().createNewFriend(userId, "10000", app.getString(R.string.core_friend_system));
        }
        if (FriendDao.getInstance().getFriend(userId, "10001") == null) {
            FriendDao.getInstance().createNewFriend(userId, "10001", app.getString(R.string.core_friend_new));
        }
    }

    public static User getSelf(Context context) {
        load(context.getApplicationContext());
        return sSelf;
    }

    public static User requireSelf(Context context) {
        User self = getSelf(context);
        if (self == null) {
            throw new IllegalStateException("no signed-in user");
        }
        return self;
    }

    public User getSelf() {
        return getSelf(context);
    }

    public SelfStatus getSelfStatus() {
        load(context);
        return sSelfStatus;
    }

    public AppConfig getConfig() {
        if (config == null) {
            config = new AppConfig(context);
        }
        return config;
    }

    private static synchronized void load(Context app) {
        if (sLoadedFor == app) {
            return;
        }
        SharedPreferences sp = prefs(app);
        String userId = sp.getString(KEY_USER_ID, null);
        User user = null;
        if (userId != null) {
            user = UserDao.getInstance().getUserByUserId(userId);
        }
        SelfStatus status = new SelfStatus();
        if (user != null) {
            status.accessToken = sp.getString(KEY_TOKEN, null);
        }
        sSelf = user;
        sSelfStatus = status;
        sLoadedFor = app;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
