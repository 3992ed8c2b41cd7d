/*
 * Looks up display text by key in a fixed in-memory table that is filled once, when the class
 * loads.
 */
package com.jalrorix.weichat.db;

import java.util.HashMap;
import java.util.Map;

public class InternationalizationHelper {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("JX_MyCollection", "我的收藏");
        TEXTS.put("JX_MyLecture", "我的讲课");
        TEXTS.put("JXSettingVC_Set", "设置");
        TEXTS.put("JX_CollectionSuccess", "收藏成功");
        TEXTS.put("PHOTOGRAPH", "拍照");
        TEXTS.put("ALBUM", "相册");
        TEXTS.put("SELECT_AVATARS", "选择头像");
    }

    public static String getString(String key) {
        String text = TEXTS.get(key);
        // An unknown key comes back unchanged: for example, getString("OTHER") returns "OTHER".
        // The result is null only when the key itself is null.
        return text != null ? text : key;
    }
}
