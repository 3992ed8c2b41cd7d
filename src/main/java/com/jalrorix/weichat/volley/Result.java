/*
 * Same fields as the okhttp library Result, under this package.
 */
package com.jalrorix.weichat.volley;

public class Result extends com.xuan.xuanhttplibrary.okhttp.result.Result {
}
