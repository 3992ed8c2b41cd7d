/*
 * Packs a link's title, url and image address into one JSON object string using fastjson.
 */
package com.jalrorix.weichat.util;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils {

    /**
     * 链接消息的内容：{"title":..,"url":..,"img":..}
     */
    public static String initJsonContent(String title, String url, String imageUrl) {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("url", url);
        json.put("img", imageUrl);
        return json.toJSONString();
    }
}
