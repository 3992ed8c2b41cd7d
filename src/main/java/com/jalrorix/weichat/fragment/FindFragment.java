/*
 * Hosts a web page in a WebView and bridges it to native features such as chat sharing, external
 * sharing, photo upload, calling, QR scanning, group joining and payment. onActivityCreated binds
 * the title bar and reads the user and site ids, then init() sets up the WebView, its clients and
 * the "more" menu. initView either hands the start URL to another app or loads it with uid and sid
 * headers, and registers MyJsHandlerAbsAdapter as the page's "android" object. Each bridge method
 * first checks isOwnPage against mPageHost, which onPageStarted refreshes. Many bridge calls store
 * the names of page callback functions in fields; later native steps run those functions through
 * javascript: URLs after uploads, events or title-bar clicks. EventBus events, permission results
 * and activity results feed back into the same photo-upload path, and a Timer polls the order
 * status while isPay is true.
 */
package com.jalrorix.weichat.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.qrcode.ScannerActivity;
import com.google.gson.Gson;
import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.Reporter;
import com.jalrorix.weichat.bean.EventCreateGroupFriend;
import com.jalrorix.weichat.bean.EventSendVerifyMsg;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.LocationBean;
import com.jalrorix.weichat.bean.Report;
import com.jalrorix.weichat.bean.SKShareBean;
import com.jalrorix.weichat.bean.SKShareDuoWanHeYiUrlBean;
import com.jalrorix.weichat.bean.SKShareGoodsBean;
import com.jalrorix.weichat.bean.UploadFileResult;
import com.jalrorix.weichat.bean.User;
import com.jalrorix.weichat.bean.groupbuy.EventMiniprogram;
import com.jalrorix.weichat.bean.groupbuy.OrderPayBean;
import com.jalrorix.weichat.bean.message.ChatMessage;
import com.jalrorix.weichat.bean.message.MucRoom;
import com.jalrorix.weichat.bean.order.OrderPayStatusBean;
import com.jalrorix.weichat.bean.order.WebViewActivityFinishBean;
import com.jalrorix.weichat.bean.publish.SendVidioEvent;
import com.jalrorix.weichat.bean.station.UserIdToJs;
import com.jalrorix.weichat.broadcast.MucgroupUpdateUtil;
import com.jalrorix.weichat.db.InternationalizationHelper;
import com.jalrorix.weichat.db.dao.ChatMessageDao;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.db.dao.UserDao;
import com.jalrorix.weichat.helper.AvatarHelper;
import com.jalrorix.weichat.helper.DialogHelper;
import com.jalrorix.weichat.helper.LoginHelper;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.sp.LocationSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.EasyFragment;
import com.jalrorix.weichat.ui.groupBuying.CashierDeskActivity;
import com.jalrorix.weichat.ui.live.ToPlayVideoActivity;
import com.jalrorix.weichat.ui.message.ChatActivity;
import com.jalrorix.weichat.ui.message.InstantMessageActivity;
import com.jalrorix.weichat.ui.message.MucChatActivity;
import com.jalrorix.weichat.ui.share.ShareGoodsNearChatFriend;
import com.jalrorix.weichat.ui.share.ShareLifeCircleWithInnerActivity;
import com.jalrorix.weichat.ui.tool.HtmlFactory;
import com.jalrorix.weichat.ui.tool.SelectImageDialog;
import com.jalrorix.weichat.util.AppUtils;
import com.jalrorix.weichat.util.CameraUtil;
import com.jalrorix.weichat.util.DisplayUtil;
import com.jalrorix.weichat.util.JsonUtils;
import com.jalrorix.weichat.util.KeyBoardListener;
import com.jalrorix.weichat.util.PermissionUtil;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.jalrorix.weichat.util.TanX;
import com.jalrorix.weichat.util.TimeUtils;
import com.jalrorix.weichat.util.ToastUtil;
import com.jalrorix.weichat.util.ToastUtils;
import com.jalrorix.weichat.util.UploadPhotoToDuoTuServiceUtil;
import com.jalrorix.weichat.util.WebAttrsUtils;
import com.jalrorix.weichat.util.log.AppLog;
import com.jalrorix.weichat.util.log.LogUtils;
import com.jalrorix.weichat.video.EasyCameraActivityFifth;
import com.jalrorix.weichat.video.MessageEventGpu;
import com.jalrorix.weichat.view.ComplaintDialog;
import com.jalrorix.weichat.view.ExternalOpenDialog;
import com.jalrorix.weichat.view.MProgressDialog;
import com.jalrorix.weichat.view.MatchKeyWordEditDialog;
import com.jalrorix.weichat.view.ModifyFontSizeDialog;
import com.jalrorix.weichat.view.SelectionFrame;
import com.jalrorix.weichat.view.VerifyDialog;
import com.jalrorix.weichat.view.WebMoreDialog;
import com.jalrorix.weichat.view.photopicker.SelectModel;
import com.jalrorix.weichat.view.photopicker.intent.PhotoPickerIntent;
import com.jalrorix.weichat.view.window.WindowShowService;
import com.jalrorix.weichat.volley.Result;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the PermissionUtil callbacks so that the call and photo flows can continue once the
 * requested permissions are granted.
 */
public class FindFragment extends EasyFragment implements PermissionUtil.OnRequestPermissionsResultCallbacks {


    /**
     * Static, so it holds the last URL that getCurrentUrl produced across all instances;
     * getCurrentUrl assigns it before removing the document-viewer prefix.
     */
    public static String FLOATING_WINDOW_URL;
    /**
     * Static toggle flipped by showFloating; while true, onStop starts the floating window service
     * again.
     */
    public static boolean IS_FLOATING;
    /**
     * The message "what" that the retry handler reacts to; doUserCheck posts it with the current
     * delay after each failed check.
     */
    private static final int MSG_USER_CHECK = 1;
    private WebView mWebView;
    private RelativeLayout rlTitleCenter;
    private TextView mTitleLeftTv, mKeywordTt, mTitleTv, mTitleRightTv;
    private ImageView mTitleRightIv, mTitleLeftTwoIv;
    private ProgressBar mProgressBar;
    private String serviceStaionNme;

    /**
     * Set when progress first reaches 100 and cleared when the fade-out ends, so repeated 100%
     * progress callbacks start only one dismiss animation.
     */
    private boolean isAnimStart = false;
    /**
     * The progress bar value when each progress callback arrives, used as the start point of the
     * next smoothing animation.
     */
    private int currentProgress;

    // 重新检测用户状态的时间间隔
    private int mRetryCheckDelay = 0;

    // 重新检测用户状态的最大时间间隔
    private final static int RETRY_CHECK_DELAY_MAX = 30 * 1000;

    /**
     * mUrl must be set through setUrl before onActivityCreated, because initView, synCookies and
     * isOwnPage all parse it; mDownloadUrl is loaded whenever openApp returns 2.
     */
    private String mUrl, mDownloadUrl;
    // 当前页面的域名，桥接方法只对本应用的页面开放
    private volatile String mPageHost;
    /**
     * Intent extra keys exposed to callers that open this screen.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HOMETOWNNAME = "服务站名";
    public static final String EXTRA_DOWNLOAD_URL = "download_url";
    private String cookies;
    /**
     * Filled from the logged-in user in onActivityCreated and sent as the uid header on the first
     * page load.
     */
    private String mUserId;
    /**
     * Read from preferences with a built-in default, then sent as the sid header on the first page
     * load.
     */
    private String mCurrentSiteId;
    /**
     * Returned as is by getAppCookie.
     */
    Cookie appCookie;
    /**
     * Read only by the isSeller bridge method, which treats null as "0".
     */
    String extra;
    /**
     * Set by the page through setShareData; forwardToFriend sends the page's share card only when
     * this is true and a share bean exists.
     */
    private boolean mIsNeedShare = false;
    /**
     * Set by the page through canChangeFontSize and passed to the font size dialog.
     */
    private boolean mIsCanChange = false;

    /**
     * The page-supplied share data built by setShareBean, preferred over the WebView title and URL
     * by every share path.
     */
    private SKShareGoodsBean mShareBean;

    /**
     * Drives the user status retry loop. Each MSG_USER_CHECK raises the delay by 5 s up to the 30
     * s cap and calls doUserCheck, which posts the next message on failure. Starting from 0, the
     * retries run after 0, 5, 10, 15, 20, 25 and then 30 s each time. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mUserCheckHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_USER_CHECK) {
                /**
                 * 每次重试的间隔增加5秒，最多到RETRY_CHECK_DELAY_MAX
                 */
                if (mRetryCheckDelay < RETRY_CHECK_DELAY_MAX) {
                    // 25000 becomes 30000 here; from then on the check is false, so the delay
                    // stays at the cap.
                    mRetryCheckDelay += 5000;
                }
                mUserCheckHander.removeMessages(RETRY_CHECK_DELAY_MAX);
                doUserCheck();
            }
            return false;
        }
    });
    /**
     * Number handed over by the toCall bridge method and dialled by call(), possibly after the
     * permission round trip.
     */
    private String mTelephone;

    /**
     * Registration pairs with the unregister in onDestroy; until then the helloEventBus and
     * helloVideoEventBus subscribers receive events on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Must be called before the fragment's activity is created, since init() uses the URL right
     * away.
     */
    public void setUrl(String url) {
        mUrl = url;
    }


    /**
     * mDialog is created first, because dissDialog and album call it without a null check.
     * initActionBar must run before mTitleLeftTv is given text. When isPay is true, the page is
     * still initialised and a Timer also starts polling the order status.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        mDialog = MProgressDialog.show(getActivity(), "", "", true);
        initActionBar();
        mUserId = coreManager.getSelf().getUserId();
        // Default site id used when no site has been chosen yet.
        mCurrentSiteId = PreferenceUtils.getString(getContext(), "currentSiteId", "5ce8e384f8356534a47c1692");
        // Station name taken from the running MainActivity; getColumnType later switches the left
        // title between this and the user's hometown name.
        serviceStaionNme = MainActivity.getInstance().serviceStaionNme;
        mTitleLeftTv.setText(serviceStaionNme);
        // Order id passed in by the launching activity; getOrderPayStatus sends it to the server.
        orderId = getActivity().getIntent().getStringExtra("orderId");
        if (isPay) {
            init();
            // First poll after 5 s and then every 5 s on the Timer's thread, until toFinish or a
            // paid status cancels it.
            mTimerChecker = new Timer();
            mTimerChecker.schedule(new TimerTask() {
                @Override
                public void run() {

                    getOrderPayStatus();
                }

            }, 5000, 5000);
        } else {
            init();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog if it is still showing, so it does not outlive the
        // fragment.
        dissDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-zero code ends the page flow through toFinish. getOrderPayStatus posts code 1 once
     * payment completes, which stops the timer here and sends the refresh broadcast if the page
     * asked for one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(WebViewActivityFinishBean message) {
        if (message != null) {
            if (message.getCode() != 0) {
                toFinish();
            }
        }
    }

    /**
     * Binds the title bar views and routes clicks on the left text, left icon, right text and
     * centre block to onClick. The right "more" icon stays hidden until the first page finishes
     * loading.
     */
    private void initActionBar() {
        mKeywordTt = (TextView) findViewById(R.id.keyword_tv);
        mTitleTv = (TextView) findViewById(R.id.tv_title_center);
        mTitleLeftTv = (TextView) findViewById(R.id.tv_title_left);
        rlTitleCenter = (RelativeLayout) findViewById(R.id.rl_title_center);
        mTitleLeftTwoIv = (ImageView) findViewById(R.id.iv_title_left_two);
        mTitleLeftTwoIv.setImageResource(R.mipmap.ggfw_w);
        mTitleRightIv = (ImageView) findViewById(R.id.iv_title_right);
        mTitleRightIv.setImageResource(R.drawable.chat_more);
        mTitleRightIv.setVisibility(View.GONE);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleRightTv = (TextView) findViewById(R.id.tv_title_right);
        mTitleLeftTv.setOnClickListener(this);
        mTitleLeftTwoIv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        rlTitleCenter.setOnClickListener(this);
    }

    /**
     * Switches the title bar between two modes. "1" shows the station name, the search block and
     * the publish text. Any other value becomes the centre title with a back arrow, for example
     * "News" shows the title News and hides search and publish. The articleOrTakePicture bridge
     * method calls it on the UI thread.
     */
    private void initActionBar(String type) {
        if ("1".equals(type)) {
            mTitleLeftTv.setVisibility(View.VISIBLE);
            rlTitleCenter.setVisibility(View.VISIBLE);
            mTitleRightTv.setVisibility(View.VISIBLE);
            mKeywordTt.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
            mTitleLeftTwoIv.setImageResource(R.mipmap.ggfw_w);
            rlTitleCenter.invalidate();
        } else {
            rlTitleCenter.setVisibility(View.GONE);
            mTitleRightTv.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
            mKeywordTt.setVisibility(View.GONE);
            mTitleTv.setText(type);
            mTitleLeftTwoIv.setImageResource(R.mipmap.ic_title_back_arrow);
            mTitleLeftTv.setVisibility(View.GONE);
        }

    }

    /**
     * initView must come first because it creates mWebView, which initClient and initEvent use.
     * Nothing is set up when the activity has no intent.
     */
    private void init() {
        if (getActivity().getIntent() != null) {
            initView();
            initClient();
            initEvent();
            getActivity().stopService(new Intent(getContext(), WindowShowService.class)); // 关闭悬浮窗
        }
    }

    /**
     * Also keeps the WebView file-chooser callbacks and camera path (mUMA, mUM, mCM) that
     * onActivityResult passes the chosen file back through.
     */
    private WebAttrsUtils webAttrsUtils;

    /**
     * Order matters here. openApp decides whether the URL is loaded at all, mPageHost is seeded so
     * bridge calls from the first page pass isOwnPage, and cookies are synced before the load
     * starts.
     */
    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.mWebView);
        webAttrsUtils = new WebAttrsUtils(getActivity(), true);
        webAttrsUtils.initWebAttrs(mWebView);

        int openApp = openApp(mUrl);
        // Seeds the host before onPageStarted fires, so early bridge calls from the first page are
        // already accepted.
        mPageHost = Uri.parse(mUrl).getHost();

        String cookieValue = CookieManager.getInstance().getCookie(mUrl);

        // The preference key is the URL itself and the live WebView cookie is the default. The
        // result is the stored cookie when one exists, otherwise the current one.
        String flag = PreferenceUtils.getString(getContext(), mUrl, cookieValue);

        if (!TextUtils.isEmpty(flag)) {// 本地上次所存的 cookieValue
            // 同步到WebView
            synCookies(getContext(), flag);

        } else {// 从网页获取的cookieValue存本地

            // Reached only when both the stored and the live cookie are empty; the empty value is
            // stored and synced.
            PreferenceUtils.putString(getContext(), mUrl, cookieValue);
            // 同步到WebView
            synCookies(getContext(), cookieValue);

        }

        // Code 1 means another app took the URL, so nothing is loaded. Codes 0, 3 and 4 all load
        // mUrl with uid and sid as extra request headers.
        if (openApp == 1) {
            // 已经跳转到外部应用
        } else if (openApp == 2) {
            mWebView.loadUrl(mDownloadUrl);
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", mUserId);
            hashMap.put("sid", mCurrentSiteId);
            mWebView.loadUrl(mUrl, hashMap);
        }
        // Exposes the bridge to page scripts as window.android. Every method in it except
        // location() first checks isOwnPage.
        mWebView.addJavascriptInterface(new MyJsHandlerAbsAdapter(), "android");

        isshowV = findViewById(R.id.isshow_v);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) isshowV.getLayoutParams();
        // While the soft keyboard is up, the placeholder view takes the keyboard's height so the
        // content above it is pushed clear; it is hidden again when the keyboard closes.
        KeyBoardListener.setListener(getActivity(), new KeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height, boolean isShow) {
                if (isShow) {
                    params.height = height;
                    isshowV.setLayoutParams(params);
                    isshowV.setVisibility(View.VISIBLE);
                    return;
                }
                isshowV.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sets the given cookie string on mUrl, not on the context's URL, so every page in this
     * fragment shares the start URL's cookie entry.
     */
    public void synCookies(Context context, String cookie) {
        //createInstance(context) 这个方法必须调用不然就出问题
        // getInstance() 这个方法必须等上面的方法调用了之后才可以使用
        CookieSyncManager.createInstance(context);
        // Accepting cookies must be enabled before setCookie, or the WebView would drop them.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 将cookie添加的cookeManager中
        cookieManager.setCookie(mUrl, cookie);
        // Flushes the cookie change so the following loadUrl sends it.
        CookieSyncManager.getInstance().sync();
    }

    private void initClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);

            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            // Logs each request and lets the WebView load it normally.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                AppLog.e("EEEE3" );
                return super.shouldInterceptRequest(view, request);
            }

            // Every path returns true, so the WebView never navigates by itself. Links are
            // classified by openApp: code 1 stays on the current page, code 2 loads the download
            // URL, and anything else is loaded in this WebView without the uid and sid headers
            // that initView sends.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.e("EEEE2 " + url);

                int openApp = openApp(url);
                if (openApp == 1) {
                    return true;
                } else if (openApp == 2) {
                    view.loadUrl(mDownloadUrl);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 显示进度条
                mProgressBar.setVisibility(View.VISIBLE);
                // 重置进度条进度的透明度
                mProgressBar.setAlpha(1.0f);
                // Updating the host here makes isOwnPage follow every navigation. The field is
                // volatile because bridge methods read it on the WebView's bridge thread.
                mPageHost = Uri.parse(url).getHost();
                // 开始加载html页面回调
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 网页加载完成回调
                super.onPageFinished(view, url);
                // The "more" menu becomes usable only after a page has finished loading, so
                // getCurrentUrl has a URL to work with.
                mTitleRightIv.setVisibility(View.VISIBLE);
                // Calls the page's own ready() function each time a page finishes loading.
                mWebView.loadUrl("JavaScript:ready()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 网页加载错误回调
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        // Progress below 100 animates from the bar's current value to the new one. The first 100
        // fills the bar and fades it out, and isAnimStart blocks further dismiss animations until
        // the fade has ended.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView wv, int newProgress) {
                //页面加载进度回调
                currentProgress = mProgressBar.getProgress();
                if (newProgress >= 100 && !isAnimStart) {
                    // 防止调用多次动画
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    // 开启属性动画让进度条平滑消失
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    // 开启属性动画让进度条平滑递增
                    startProgressAnimation(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                //网页标题
                super.onReceivedTitle(view, title);
            }

            // Writes page console output to the app log; returning true marks the message as
            // handled, so the WebView does not log it again.
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {

                AppLog.e("TTTTTWQ" + cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        });
        // Downloads are not saved by the WebView. The URL is passed to any app that can view it,
        // and a toast appears if starting that app throws, for example when no app matches.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(getContext(), R.string.download_error);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initEvent() {
        // The "more" menu acts on the page as it is now: most actions read getCurrentUrl at click
        // time, while refresh reloads the WebView directly.
        mTitleRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WebMoreDialog(getContext(), getCurrentUrl(), new WebMoreDialog.BrowserActionClickListener() {
                    @Override
                    public void floatingWindow() {
                        showFloating();
                    }

                    @Override
                    public void sendToFriend() {
                        forwardToFriend();
                    }

                    @Override
                    public void shareToLifeCircle() {
                        shareMoment();

                    }

                    @Override
                    public void sendToWXFriend() {
                        forwardToWXFriend();
                    }

                    @Override
                    public void shareToWXLifeCircle() {
                        shareWXMoment();

                    }

                    @Override
                    public void collection() {
                        onCollection(getCurrentUrl());
                    }

                    @Override
                    public void searchContent() {
                        search();
                    }

                    // Copies the cleaned current URL, so for a document-viewer page the document's
                    // own link is copied.
                    @Override
                    public void copyLink() {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(getCurrentUrl());
                        Toast.makeText(getContext(), getString(R.string.tip_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void openOutSide() {
                        new ExternalOpenDialog(getContext(), getCurrentUrl()).show();
                    }

                    @Override
                    public void modifyFontSize() {
                        setWebFontSiz();
                    }

                    @Override
                    public void refresh() {
                        mWebView.reload();
                    }

                    @Override
                    public void complaint() {
                        report();
                    }
                }).show();
            }
        });
    }

    /**
     * Created only when isPay is true; toFinish and a paid status cancel it.
     */
    private Timer mTimerChecker;


    /**
     * The order id is sent as a JSON object string in a single "data" form field. An order status
     * of 0 stops polling, posts a finish event with code 1 and shows a toast. Errors are ignored,
     * so the next timer tick simply asks again.
     */
    private void getOrderPayStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        Map<String, String> httpParams = new HashMap<>();
        httpParams.put("data", new Gson().toJson(params));
        HttpUtils.post().url(coreManager.getConfig().PAYORDERSTATUS)
                .params(httpParams)
                .build()
                .execute(new BaseCallback<OrderPayStatusBean>(OrderPayStatusBean.class) {

                    @Override
                    public void onResponse(ObjectResult<OrderPayStatusBean> result) {
                        OrderPayStatusBean orderPayStatus = result.getData();
                        if (orderPayStatus.getOrderStatus() == 0) {
                            AppLog.e("EEEE ");
                            mTimerChecker.cancel();
                            WebViewActivityFinishBean webViewActivityFinishBean = new WebViewActivityFinishBean();
                            webViewActivityFinishBean.setCode(1);
                            EventBus.getDefault().post(webViewActivityFinishBean);
                            ToastUtils.showToast("支付成功，订单已完成！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /*
     * 返回值：
     * 链接为空：0
     * 已打开外部应用：1
     * 没有相应应用：2
     * 解析异常：3
     * 普通链接：4
     */
    private int openApp(String url) {
        // Null or empty URLs are reported as code 0, which callers load as a normal link.
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        try {

            // Web and ftp URLs are always left to the WebView.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                return 4;
            }

            // A custom-scheme link needs both a scheme and a host to count as an app link. For
            // example "tel:123" has no host, so it returns 4 and is loaded in the WebView as a
            // normal link.
            Uri uri = Uri.parse(url);
            String packagename = uri.getHost();
            String schema = uri.getScheme();

            if (TextUtils.isEmpty(packagename) || TextUtils.isEmpty(schema)) {
                return 4;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When AppUtils.isSupportIntent accepts the view intent, the link goes to that app;
            // otherwise the caller falls back to mDownloadUrl.
            if (AppUtils.isSupportIntent(getContext(), intent)) {
                startActivity(intent);
                return 1;

            } else {
                return 2;
            }

        } catch (Exception e) {
            // A failure while parsing or starting the intent returns 3, which the callers load as
            // a normal link.
            return 3;
        }
    }

    /**
     * Fades the bar's alpha from 1 to 0 over 1.5 s while filling the rest of the progress. With
     * progress 80 the offset is 20, so at fraction 0.5 the bar shows 80 + 20 × 0.5 = 90. The end
     * listener resets the bar to 0, hides it and clears isAnimStart, and onPageStarted restores
     * alpha 1 for the next page.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1500); // 动画时长
        anim.setInterpolator(new DecelerateInterpolator()); // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /**
     * Animates the bar's progress property from currentProgress to the new value over 300 ms, so
     * progress jumps look smooth.
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Uses the WebView's original URL, the one first requested before redirects. It records that
     * full value in FLOATING_WINDOW_URL and then removes the online document-viewer prefix, so a
     * viewer link that wraps a document comes back as the document's own URL.
     */
    private String getCurrentUrl() {
        AppLog.e("TAG_WEBVIEW_URL = " + mWebView.getUrl());
        AppLog.e("TAG_CURRENT_URL = " + mWebView.getOriginalUrl());
        String currentUrl = mWebView.getOriginalUrl();
        // 当前显示的url地址
        FLOATING_WINDOW_URL = currentUrl;
        if (currentUrl.contains("https://view.officeapps.live.com/op/view.aspx?src=")) {
            currentUrl = currentUrl.replace("https://view.officeapps.live.com/op/view.aspx?src=", "");
        }
        AppLog.e("TAG_CURRENT_URL_2 = " + currentUrl);
        return currentUrl;
    }

    // 悬浮窗
    private void showFloating() {
        // From Android 6.0 the overlay permission is needed. Without it, the user is offered the
        // app settings screen and the floating state is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtils.checkAlertWindowsPermission(getContext())) {
            SelectionFrame mSF = new SelectionFrame(getContext());
            mSF.setSomething("悬浮窗权限", "您的手机没有授予悬浮窗权限，请开启后再试", "暂不开启", "现在去开启", new SelectionFrame.OnSelectionFrameClickListener() {
                @Override
                public void cancelClick() {

                }

                @Override
                public void confirmClick() {
                    PermissionUtil.startApplicationDetailsSettings(getActivity(), 1);
                }
            });
            mSF.show();
            return;
        }
        // Each call flips the floating state. Turning it on starts WindowShowService, as a
        // foreground service from Android 8.0, and turning it off stops it.
        boolean isFloating = !IS_FLOATING;
        IS_FLOATING = isFloating;
        if (isFloating) {
            Intent intent = new Intent(getContext(), WindowShowService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        } else {
            getActivity().stopService(new Intent(getContext(), WindowShowService.class));
        }
    }

    /**
     * Gates the order status polling in onActivityCreated.
     */
    private boolean isPay = false;
    private boolean isDuowanheyi = false;

    /**
     * Sends the page to an in-app chat. A share bean sent by the page with sharing switched on
     * becomes a share card. Otherwise images are collected from the current page: none or an error
     * sends the link with no image, and several let the user pick one for initChat.
     */
    private void forwardToFriend() {
        if (mShareBean != null && mIsNeedShare) {
            String content = JSONObject.toJSONString(mShareBean);
            Intent intent = new Intent(getContext(), ShareGoodsNearChatFriend.class);
            intent.putExtra("extra_share_content", content);
            startActivity(intent);
        } else {
            HtmlFactory.instance().queryImage(getCurrentUrl(), new HtmlFactory.DataListener<String>() {
                @Override
                public void onResponse(List<String> data, String urlThat) {
                    if (data == null || data.size() <= 0) {
                        initChat("");
                        return;
                    }
                    if (data != null || data.size() > 0) {
                        SelectImageDialog dialog = new SelectImageDialog(getContext(), data, new SelectImageDialog.OptionListener() {
                            @Override
                            public void option(String urlImage) {
                                initChat(urlImage);
                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void onError(String error) {
                    initChat("");
                }
            });
        }
    }

    private void forwardToWXFriend() {
        // Gets the ShareSDK Wechat friends platform and shares the page to it through
        // platformShare.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platformShare(platform);
    }

    /**
     * Takes the title, text, link and image from mShareBean when the page supplied one, otherwise
     * from the WebView's title and URL. The title always gets a fixed platform suffix, an empty
     * content falls back to the title, and an empty image URL is replaced by the app icon bitmap.
     * Results are reported by toast from the platform listener.
     */
    private void platformShare(Platform platform) {
        String title; // 标题
        String content; // 内容
        String url; // 连接
        String imageUrl; // 图片

        if (mShareBean != null) {
            title = mShareBean.getTitle() + "- 示例服务平台";
            content = TextUtils.isEmpty(mShareBean.getContent()) ? mShareBean.getTitle() : mShareBean.getContent();
            url = mShareBean.getUrl();
            imageUrl = mShareBean.getImageUrl();
        } else {
            title = mWebView.getTitle() + "- 示例服务平台";
            content = mWebView.getTitle();
            url = mWebView.getUrl();
            imageUrl = "";
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap icon = BitmapFactory
                    .decodeResource(getContext().getResources(), R.mipmap.icon);
            sp.setImageData(icon);
        } else {
            sp.setImageUrl(imageUrl);
        }
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(url);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(getContext(), R.string.share_succes, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(getContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(getContext(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
            }
        });

        // 执行图文分享
        platform.share(sp);
    }

    /**
     * Posts to the in-app life circle. Page-supplied share data is used directly; otherwise the
     * user first picks one of the page's images.
     */
    private void shareMoment() {
        // 发表说说
        if (mShareBean != null) {
            String title = mShareBean.getTitle();
            String imageUrl = mShareBean.getImageUrl();
            String url = mShareBean.getUrl();
            toShareLifeCircleWithInnerActivity(title, imageUrl, url);
        } else {
            getWebViewImageOne();
        }
    }

    // 说说分享
    private void getWebViewImageOne() {
        // Images are collected from the current page. An empty result or an error shares with no
        // image, and otherwise the chosen image is used.
        HtmlFactory.instance().queryImage(getCurrentUrl(), new HtmlFactory.DataListener<String>() {
            @Override
            public void onResponse(List<String> data, String urlThat) {
                if (data == null || data.size() <= 0) {
                    shareMomentWithWebImage("");
                    return;
                }
                if (data != null || data.size() > 0) {
                    SelectImageDialog dialog = new SelectImageDialog(getContext(), data, new SelectImageDialog.OptionListener() {
                        @Override
                        public void option(String urlImage) {
                            shareMomentWithWebImage(urlImage);
                        }
                    });
                    dialog.show();
                }

            }

            @Override
            public void onError(String error) {
                shareMomentWithWebImage("");
            }
        });
    }

    /**
     * Shares the page using the WebView's live title and URL together with the chosen image.
     */
    private void shareMomentWithWebImage(String imageUrl) {
        String title = mWebView.getTitle();
        toShareLifeCircleWithInnerActivity(title, imageUrl, mWebView.getUrl());
    }

    /**
     * The third argument is the link, not body text. It is wrapped as a JSON object with a url
     * field, and that JSON string is stored as the bean's URL before the bean is passed to the
     * share screen.
     */
    private void toShareLifeCircleWithInnerActivity(String title, String imageUrl, String content) {
        Intent intent = new Intent(getContext(), ShareLifeCircleWithInnerActivity.class);
        SKShareBean shareBean = new SKShareBean();
        shareBean.setTitle(title); // 标题
        SKShareDuoWanHeYiUrlBean urlBean = new SKShareDuoWanHeYiUrlBean();
        urlBean.setUrl(content);
        String jsonContent = JSONObject.toJSONString(urlBean);
        shareBean.setUrl(jsonContent); // 链接
        shareBean.setImageUrl(imageUrl); // 图片
        intent.putExtra("extra_share_content", shareBean);
        startActivity(intent);
    }

    private void shareWXMoment() {
        // Same flow as forwardToWXFriend, but through the ShareSDK moments platform.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platformShare(platform);

    }

    /**
     * Adds the page to the user's collection. The server receives the collection entry as a JSON
     * array in the "emoji" parameter. A result code of 1 means success; otherwise the server's
     * message is shown, or a generic server error when that message is empty.
     */
    private void onCollection(final String webUrl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("emoji", collectionParam(webUrl));
        HttpUtils.get().url(coreManager.getConfig().Collection_ADD).params(params).build().execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            Toast.makeText(getContext(), InternationalizationHelper.getString("JX_CollectionSuccess"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(getContext(), result.getResultMsg());
                            } else {
                                ToastUtil.showToast(getContext(), R.string.tip_server_error);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                }
        );
    }

    private void search() {
        // The dialog is given the WebView so it can search the page's text. The keyboard is asked
        // to open with it, and the dialog is shown only when it has a window.
        MatchKeyWordEditDialog mMatchKeyWordEditDialog = new MatchKeyWordEditDialog(getContext(), mWebView);
        Window window = mMatchKeyWordEditDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode
                    (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mMatchKeyWordEditDialog.show();
        }
    }

    private void setWebFontSiz() {
        // The dialog gets the page's canChangeFontSize choice as its third argument.
        ModifyFontSizeDialog mModifyFontSizeDialog = new ModifyFontSizeDialog(getContext(), mWebView, mIsCanChange);
        mModifyFontSizeDialog.show();
    }

    /**
     * Opens the complaint dialog. The chosen reason id is sent with the current URL, and the
     * progress dialog is dismissed on both the success and the error path.
     */
    private void report() {
        ComplaintDialog mComplaintDialog = new ComplaintDialog(getContext(), new ComplaintDialog.UserComplaintListener() {
            @Override
            public void complaintListener(Report report) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("webUrl", getCurrentUrl());
                params.put("reason", String.valueOf(report.getReportId()));
                DialogHelper.showDefaulteMessageProgressDialog(getActivity());
                HttpUtils.get().url(coreManager.getConfig().USER_REPORT)
                        .params(params)
                        .build()
                        .execute(new BaseCallback<Void>(Void.class) {

                            @Override
                            public void onResponse(ObjectResult<Void> result) {
                                DialogHelper.dismissProgressDialog();
                                if (result.getResultCode() == 1) {
                                    ToastUtil.showToast(getContext(), R.string.tip_complaint_submitted_successfully);
                                } else {
                                    ToastUtil.showToast(getContext(), R.string.tip_complaint_submitted_failed);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(getContext(), R.string.tip_complaint_submitted_failed);
                            }
                        });
            }
        });
        mComplaintDialog.show();
    }

    /**
     * Builds a type 82 message whose content is JSON made from the title bar text, the current URL
     * and the chosen image URL; an empty image is allowed. The packet id is a UUID without dashes,
     * so 32 hex characters. The message is saved under the fixed id 10010 and
     * InstantMessageActivity opens with that id and packet so the user can pick recipients. The
     * local mUrl shadows the field, which stays unchanged.
     */
    private void initChat(String url) {
        String mLoginUserId = coreManager.getSelf().getUserId();
        ChatMessage chatMessage = new ChatMessage();
        String mUrl = JsonUtils.initJsonContent(mTitleTv.getText().toString().trim(), getCurrentUrl(), url);
        chatMessage.setType(82);
        chatMessage.setContent(mUrl);
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10010", chatMessage)) {
            Intent intent = new Intent(getContext(), InstantMessageActivity.class);
            intent.putExtra("fromUserId", "10010");
            intent.putExtra("messageId", chatMessage.getPacketId());
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "消息封装失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a one-element JSON array with type "7", the URL as msg, the title as the collected
     * content and collectType -1. Concatenating with "" turns a null URL into the text "null". An
     * empty title is replaced by a link placeholder.
     */
    private String collectionParam(String url) {
        JSONArray m = new JSONArray();
        JSONObject m_ = new JSONObject();
        String collectiobTpe = String.valueOf(7);
        String collectionObjectId = "" + url;
        String collectionContent = "" + mTitleTv.getText().toString().trim();
        if (TextUtils.isEmpty(collectionContent)) {
            collectionContent = "[链接]";
        }
        m_.put("type", collectiobTpe);
        m_.put("msg", collectionObjectId);
        m_.put("collectContent", collectionContent);
        m_.put("collectType", -1);
        m.add(m_);
        return JSON.toJSONString(m);

    }


    @Override
    public void onStop() {
        super.onStop();
        // While floating mode is on, leaving the screen starts the window service again.
        // getCurrentUrl is called first so that FLOATING_WINDOW_URL holds the page being left.
        if (IS_FLOATING) {
            String currentUrl = getCurrentUrl();
            Intent intent = new Intent(getContext(), WindowShowService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Code 0 steps back through up to two history entries; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(EventMiniprogram message) {
        if (message.getCode() == 0) {
            towGoBack();
        }

    }

    /**
     * Each step checks the history again, so a page with only one earlier entry goes back once and
     * stops there.
     */
    private void towGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Set by the reFreshOrder bridge method; when true, toFinish broadcasts an order refresh.
     */
    private boolean isNeedFresh;

    /**
     * Back navigation stays inside the WebView's history; toFinish is reached only when there is
     * no earlier page.
     */
    private void goFinish() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            toFinish();
        }
    }

    /**
     * Does not close the screen itself. It only broadcasts the order refresh if the page asked for
     * one and stops the payment polling timer.
     */
    private void toFinish() {
        if (isNeedFresh) {
            Intent orderFresh = new Intent("OREDER_REFRESH");
            getActivity().sendBroadcast(orderFresh);
        }
        if (mTimerChecker != null) {
            mTimerChecker.cancel();
        }
    }

    /**
     * Must run off the main thread: the bridge thread waits on the latch until the HTTP callback
     * has written userString. On success it returns the user as JSON with the avatar URL filled
     * in; otherwise it returns the server message or the exception text. If the wait is
     * interrupted, the interrupt flag is set again and whatever userString holds is returned.
     */
    private String initFriendState(final String userId) {
        // 网页经桥接线程同步取值，等回答到了再返回
        final CountDownLatch answered = new CountDownLatch(1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userId);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1) {
                            User user = result.getData();
                            user.setHeadUrl(AvatarHelper.getAvatarUrl(userId, true));
                            JSONObject userJsonStr = (JSONObject) JSONObject.toJSON(user);
                            userString = userJsonStr.toString();
                        } else {
                            userString = result.getResultMsg();
                        }
                        answered.countDown();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        userString = e.getMessage();
                        answered.countDown();
                        ToastUtil.showErrorNet(getContext());
                    }
                });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return userString;
    }

    /**
     * Last order number the page handed to activityGetorderId.
     */
    String orderNo;
    public static final String EXTRA_ORDERID = "orderId";

    /**
     * Opens the cashier screen with the order number, the amount, a fixed order type, the goods
     * name and the store id.
     */
    private void toPayPage(String orderNum, double paySum, String goodsName, String storeId) {
        Intent mIntent = new Intent(getContext(), CashierDeskActivity.class);
        OrderPayBean mOrderPayBean = new OrderPayBean();
        mOrderPayBean.setOrderNo(orderNum);
        mOrderPayBean.setToPaid(paySum);
        mOrderPayBean.setOrderType("jalrorixService");
        mOrderPayBean.setGoogsName(goodsName);
        mOrderPayBean.setStoreId(storeId);
        mIntent.putExtra("orderpay", mOrderPayBean);
        startActivity(mIntent);
    }

    /**
     * Order id from the launching activity's intent, sent by every status poll.
     */
    private String orderId;

    /**
     * Shared result slot written by initFriendState's callbacks and read once the latch is
     * released.
     */
    String userString;

    @Override
    public void onClick(View view) {
        // The centre block and the right text call the page functions it registered through
        // onSearch and publishContent. The left icon goes back only when the page has not set the
        // title bar to mode "1".
        switch (view.getId()) {
            case R.id.rl_title_center:
                getHtmlSearch();
                break;
            case R.id.tv_title_right:
                getHtmlPublish();
                break;
            case R.id.iv_title_left_two:
                if (!"1".equals(takePicture1))
                    goFinish();
                break;
            case R.id.iv_title_left:
                goFinish();
                break;

        }
    }

    /**
     * Sends a service share card to a chat friend. The card uses share type 93, and sid is stored
     * as the sub id next to the main id.
     */
    private void shareServiceToFriend(String sid, String id, String title, String image_url, String content, String url, String module) {
        LogUtils.e("sid=", sid);
        LogUtils.e("id=", id);
        LogUtils.e("title=", title);
        LogUtils.e("image_url=", image_url);
        LogUtils.e("content=", content);
        LogUtils.e("url=", url);
        SKShareGoodsBean skShareGoodsBean = new SKShareGoodsBean();
        skShareGoodsBean.setId(id);
        skShareGoodsBean.setId_sub(sid);
        skShareGoodsBean.setUrl(url);
        skShareGoodsBean.setGoodsname(title);
        skShareGoodsBean.setGoodscontent(content);
        skShareGoodsBean.setImageUrl(image_url);
        skShareGoodsBean.setModule(module);
        skShareGoodsBean.setShareType(93);
        String contentNew = JSONObject.toJSONString(skShareGoodsBean);
        Intent intent = new Intent(getContext(), ShareGoodsNearChatFriend.class);
        intent.putExtra("extra_share_content", contentNew);
        startActivity(intent);
    }

    public static final String PAYTYPE = "yeebao";

    /**
     * Replaces any earlier page share data with a card of share type 94 that has the extra flag
     * set to "1"; forwardToFriend, platformShare and shareMoment all read it.
     */
    private void setShareBean(String title, String image_url, String content, String url, String module) {
        mShareBean = new SKShareGoodsBean();
        mShareBean.setUrl(url);
        mShareBean.setTitle(title);
        mShareBean.setContent(content);
        mShareBean.setImageUrl(image_url);
        mShareBean.setModule(module);
        mShareBean.setShareType(94);
        mShareBean.setIsDuowangHeyi("1");
    }

    private void doUserCheck() {
        // The flag lives on the application object, so once it is set no instance of this screen
        // checks again.
        if (MyApplication.getInstance().mUserStatusChecked) {
            // 用户状态在应用生命周期内只需要检测一次，所以校验成功后直接返回
            return;
        }
        // Only a failed check schedules the next try, using the delay that the handler raises each
        // time.
        LoginHelper.checkStatusForUpdate(getActivity(), coreManager, new LoginHelper.OnCheckedFailedListener() {
            @Override
            public void onCheckFailed() {
                // 校验失败后接着校验
                mUserCheckHander.sendEmptyMessageDelayed(MSG_USER_CHECK, mRetryCheckDelay);
            }
        });
    }

    /**
     * 调用系统拨号界面  需要先申请权限
     */
    private void callOperation() {
        // Without CALL_PHONE, the permission is requested with code 1, and onPermissionsGranted
        // continues with call() once it is granted.
        if (!PermissionUtil.checkSelfPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            PermissionUtil.requestPermissions(getActivity(), 1, Manifest.permission.CALL_PHONE);
        } else {
            try {
                call();
            } catch (Exception e) {
                String msg = getString(R.string.tip_call_failed);
                ToastUtil.showToast(getContext(), msg);
                Reporter.post(msg, e);
            }
        }
    }

    /**
     * Does nothing without a number. ACTION_DIAL opens the dialer with the number filled in, and
     * the user still places the call.
     */
    private void call() {
        if (mTelephone == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);    //  启动拨号app
        intent.setData(Uri.parse("tel:" + mTelephone));
        startActivity(intent);
    }

    /**
     * Request code 1 resumes the call flow. Any other code, such as 911 from showSelectAvatar,
     * resumes the photo flow with the stored callback names. Failures are shown as a toast and
     * reported.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean granted) {
        AppLog.e("EEEE " + granted);
        if (granted) {

            try {
                AppLog.e("EEEE " );
                if (requestCode == 1) {
                    call(); // toCall 申请的拨号权限
                } else {
                    shanChuan(photoAlbumOnSuccess, photoAlbumOnError, photoAlbumType);
                }

            } catch (Exception e) {
                String msg = "操作失败！";
                ToastUtil.showToast(getContext(), msg);
                Reporter.post(msg, e);
            }
        }
    }

    /**
     * A refusal is ignored, so the pending call or photo request is dropped without a message.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list, boolean b) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to PermissionUtil, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * All nine fields must be non-empty, or a toast is shown and nothing is shared. The card uses
     * share type 91 and an H5 goods type, and the remaining count is stored as the total number.
     */
    private void shareGoodsToFriend(String title,
                                    String goodsId,
                                    String image_url,
                                    String price,
                                    String oldPrice,
                                    String saleNum,
                                    String surplusNum,
                                    String url,
                                    String module
    ) {
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(image_url)
                || TextUtils.isEmpty(price)
                || TextUtils.isEmpty(oldPrice)
                || TextUtils.isEmpty(saleNum)
                || TextUtils.isEmpty(surplusNum)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(module)
                || TextUtils.isEmpty(goodsId)
        ) {
            ToastUtil.showToast(getContext(), "数据异常，请稍后再试");
            return;
        }
        SKShareGoodsBean skShareGoodsBean = new SKShareGoodsBean();
        skShareGoodsBean.setId(goodsId);
        skShareGoodsBean.setGoodsname(title);
        skShareGoodsBean.setImageUrl(image_url);
        skShareGoodsBean.setPrice(price);
        skShareGoodsBean.setOldprice(oldPrice);
        skShareGoodsBean.setSaledNum(saleNum);
        skShareGoodsBean.setTotalNum(surplusNum);
        skShareGoodsBean.setUrl(url);
        skShareGoodsBean.setModule(module);
        skShareGoodsBean.setGoodsType("share_goods_h5");
        skShareGoodsBean.setShareType(91);
        String contentNew = JSONObject.toJSONString(skShareGoodsBean);
        Intent intent = new Intent(getContext(), ShareGoodsNearChatFriend.class);
        intent.putExtra("extra_share_content", contentNew);
        startActivity(intent);
    }

    public static final String EXTRA_duowanheyi = "duowanheyi";
    /**
     * Request code for the multi-photo picker started by shanChuan.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 2; // 相册
    /**
     * Paths waiting for one upload. album clears it before each batch and sendPicture's callback
     * clears it again, and shanChuan limits a new pick to 9 minus its size.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    /**
     * Request code for the crop step; its result is not processed.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;    // 裁剪
    /**
     * Created in onActivityCreated and shown during compression and upload.
     */
    private MProgressDialog mDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a camera capture the photo is cropped to a 1:1, 300 × 300 image.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // 裁剪头像
                Uri newUri = mNewPhotoUri;
                if (newUri != null) {
                    // mNewPhotoUri is replaced by a new output file before cropping, and
                    // mCurrentFile points at that crop target; the captured photo is still read
                    // from newUri.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getContext(), 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(getActivity(), newUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            // 裁剪结果不做处理
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker reports whether the user chose to keep the original images, which
                    // skips compression in album.
                    boolean original = data.getBooleanExtra("select_result_Original", false);
                    album(data.getStringArrayListExtra("select_result"), original);

                } else {
                    ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
                }

            }

        } else if (requestCode == WebAttrsUtils.REQUEST_CODE_FILE_CHOOSER) {
            // 网页选择文件的结果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    // Without a pending chooser callback there is nothing to answer, so the result
                    // is dropped.
                    if (webAttrsUtils.mUMA == null) {
                        return;
                    }
                    if (data == null) {
                        // No intent data means the camera was used, so the capture path kept in
                        // mCM becomes the answer.
                        if (webAttrsUtils.mCM != null) {
                            results = new Uri[]{Uri.parse(webAttrsUtils.mCM)};

                        }
                    } else {
                        String dataString = data.getDataString();

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};

                        }
                    }
                }
                // A null array tells the page the choice was cancelled. Clearing the callback
                // afterwards allows the next chooser to open.
                webAttrsUtils.mUMA.onReceiveValue(results);
                webAttrsUtils.mUMA = null;
            } else {
                if (webAttrsUtils.mUM == null) {
                    return;
                }
                // Older WebViews take a single Uri, and null is passed when the user cancelled or
                // returned no data.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                webAttrsUtils.mUM.onReceiveValue(result);
                webAttrsUtils.mUM = null;
            }

        } else {
            // Other codes, such as 888 from the QR scanner, go to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Prepares the selected files for upload. Originals are uploaded unchanged. Otherwise files
     * without an image suffix are uploaded as they are and the images are compressed first. For
     * example, a.jpg, b.pdf and c.png give a list holding b.pdf, then a.jpg and c.png are
     * compressed and the upload starts after the second compressed file. The suffix check is
     * case-sensitive, so "A.JPG" is uploaded uncompressed. The caller's list is changed by this
     * method.
     */
    private void album(ArrayList<String> selectedPhotos, boolean b) {
        mPhotoList.clear();
        mDialog.show();
        // 如果原图是false,执行压缩流程
        if (b) {
            // 原图，不用压缩
            Log.e("Album", "原图上传，不压缩，选择原文件路径");

            for (int i = 0; i < selectedPhotos.size(); i++) {
                mPhotoList.add(selectedPhotos.get(i));
            }

            sendPicture(mPhotoList);
        } else {
            // 原图false，对图片进行压缩的处理
            List<File> noImagePath = new ArrayList<>();
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // The suffix test accepts only these lower-case endings.
                List<String> suffixList = Arrays.asList("jpg", "jpeg", "png", "webp", "gif");
                boolean isImage = false;
                for (int j = 0; j < suffixList.size(); j++) {
                    if (selectedPhotos.get(i).endsWith(suffixList.get(j))) {
                        isImage = true;
                        break;
                    }
                }
                if (!isImage) {
                    File noImgFile = new File(selectedPhotos.get(i));
                    noImagePath.add(noImgFile);
                    // Removing the file shifts the next element into index i, so i is decreased to
                    // test that index again.
                    selectedPhotos.remove(i);
                    i--;
                }
            }
            if (noImagePath.size() > 0) {
                // 不是图片，不压缩，直接添加
                for (File file : noImagePath) {
                    mPhotoList.add(file.getPath());
                }
            }
            // When only non-image files were chosen, nothing is compressed and they are uploaded
            // directly.
            if (selectedPhotos.isEmpty()) {
                // 没有要压缩的图片，直接上传
                sendPicture(mPhotoList);
                return;
            }
            Luban.with(getContext())
                    .load(selectedPhotos)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        // Counts finished compressions for this one batch, and the upload starts
                        // when it equals the number of images. If any compression fails, the
                        // upload never starts and only the dialog is closed.
                        int compressedCount = 0;

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            mPhotoList.add(file.getPath());
                            compressedCount++;

                            if (compressedCount == selectedPhotos.size()) {
                                // 所有图片压缩完成后上传

                                sendPicture(mPhotoList);
                            }
                            AppLog.e("YYYYY " + file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 压缩失败，关闭进度框
                            dissDialog();
                        }
                    }).launch();
        }
    }

    /**
     * Depends on mDialog having been created in onActivityCreated. It is cancelled and dismissed
     * only while it is showing.
     */
    private void dissDialog() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    private void sendPicture(List<String> selectedPhotos) {
        // An empty list closes the dialog without any upload.
        if (selectedPhotos.size() < 1) {
            dissDialog();
            return;
        }

        UploadPhotoToDuoTuServiceUtil uploadPhotoToDuoTuServiceUtil =
                new UploadPhotoToDuoTuServiceUtil(getActivity(), coreManager, coreManager.getConfig().UPLOAD_URL, selectedPhotos);
        // Both results close the dialog and empty mPhotoList. A successful, non-empty result goes
        // to the page's success function and everything else goes to its error function.
        uploadPhotoToDuoTuServiceUtil.setSendListener(new UploadPhotoToDuoTuServiceUtil.SendListener() {
            @Override
            public void setResult(boolean success, String result) {
                dissDialog();
                mPhotoList.clear(); // 已交给网页，下次可再选满九张
                if (success && !TextUtils.isEmpty(result)) {
                    // 上传图片成功
                    AppLog.e("QQQQQQQQQQ " + result);
                    giveHtmlImages(result);

                } else {
                    giveHtmlImagesErro(result);
                }
            }
        });
        uploadPhotoToDuoTuServiceUtil.execute();
    }


    /**
     * onSearch1 holds the name of the page function that onSearch registered for input;
     * getHtmlSearch calls it.
     */
    String onSearch1, onSearch2, onSearch3;
    private String errorPublish;

    private void getHtmlSearch() {
        // Runs the page function whose name the page registered as its input handler.
        mWebView.loadUrl("JavaScript:" + onSearch1 + "()");
        AppLog.e("rrrrr " + onSearch1);

    }

    private String succsesPublish;

    private void getHtmlPublish() {
        AppLog.e("TTTT: " + succsesPublish);
        // Runs the page function registered through publishContent as onsuccess.
        mWebView.loadUrl("JavaScript:" + succsesPublish + "()");
    }

    /**
     * The result is placed in the call text unquoted, so it must already be a valid JavaScript
     * value. The uploader result is inserted as it arrives, and helloVideoEventBus quotes its path
     * with JSON.toJSONString first.
     */
    private void giveHtmlImages(String result) {
        AppLog.e("QQQQ " + "javascript:" + photoAlbumOnSuccess + "( " + result + ")");
        mWebView.loadUrl("javascript:" + photoAlbumOnSuccess + "( " + result + ")");
    }

    private void giveHtmlImagesErro(String result) {
        // The page's error function always gets a fixed failure message; the result argument is
        // not passed on.
        mWebView.loadUrl("javascript:" + photoAlbumOnError + "('上传图片失败')");
    }

    /**
     * Pays a scanned code with a fixed amount of "1". The code and amount are passed to addSecret
     * as well as the plain parameters, and only success is shown.
     */
    private void handlerScanPaymentCode(String paymentCode) {
        String money = String.valueOf(1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("paymentCode", paymentCode);
        params.put("money", money);
        HttpUtils.get().url(coreManager.getConfig().PAY_CODE_PAYMENT)
                .params(params)
                .addSecret(paymentCode, money)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            Toast.makeText(getContext(), getString(R.string.success), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Opens a group chat by room id. A local record with group status 0 opens the chat directly. A
     * record with any other status is deleted with its messages, and the room is then fetched from
     * the server. Rooms that need verification show a dialog that posts a verify request; the
     * others are joined through joinRoom.
     */
    private void getRoomInfo(String roomId) {
        Friend friend = FriendDao.getInstance().getMucFriendByRoomId(coreManager.getSelf().getUserId(), roomId);
        if (friend != null) {
            if (friend.getGroupStatus() == 0) {
                interMucChat(friend.getUserId(), friend.getNickName());
                return;
            }
            // 已不在该群中，清除本地记录
            FriendDao.getInstance().deleteFriend(coreManager.getSelf().getUserId(), friend.getUserId());
            ChatMessageDao.getInstance().deleteMessageTable(coreManager.getSelf().getUserId(), friend.getUserId());
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            final MucRoom mucRoom = result.getData();
                            if (mucRoom.getIsNeedVerify() == 1) {
                                VerifyDialog verifyDialog = new VerifyDialog(getContext());
                                verifyDialog.setVerifyClickListener(MyApplication.getInstance().getString(R.string.tip_reason_invite_friends), new VerifyDialog.VerifyClickListener() {
                                    @Override
                                    public void send(String str) {
                                        EventBus.getDefault().post(new EventSendVerifyMsg(mucRoom.getUserId(), mucRoom.getJid(), str));
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                verifyDialog.show();
                                return;
                            }
                            joinRoom(mucRoom, coreManager.getSelf().getUserId());
                        } else {
                            ToastUtil.showErrorData(getContext());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    /**
     * Opens the group chat and broadcasts a group list UI update.
     */
    private void interMucChat(String roomJid, String roomName) {
        Intent intent = new Intent(getContext(), MucChatActivity.class);
        intent.putExtra("userId", roomJid);
        intent.putExtra("nickName", roomName);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        MucgroupUpdateUtil.broadcastUpdateUi(getContext());
    }

    /**
     * Joins a room: type "1" is sent when the user owns the room and "2" otherwise. The room's jid
     * is stored on the application before the request and replaced by a fixed marker if the join
     * fails. On success the group friend event is posted and the chat opens 500 ms later through
     * mUserCheckHander.
     */
    private void joinRoom(final MucRoom room, final String loginUserId) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", room.getId());
        if (room.getUserId().equals(loginUserId)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        MyApplication.mRoomKeyLastCreate = room.getJid();

        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            EventBus.getDefault().post(new EventCreateGroupFriend(room));
                            // 稍等片刻再进入群聊
                            mUserCheckHander.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interMucChat(room.getJid(), room.getName());
                                }
                            }, 500);
                        } else {
                            MyApplication.mRoomKeyLastCreate = "'compatible";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                        MyApplication.mRoomKeyLastCreate = "'compatible";
                    }
                });
    }

    /**
     * Compares the start URL's host with the host of the page being loaded now. After the user
     * follows a link to another host, every gated bridge method returns "" or does nothing.
     */
    private boolean isOwnPage() {
        return Uri.parse(mUrl).getHost().equals(mPageHost);
    }

    /**
     * Methods here run when page scripts call them, on the WebView's bridge thread rather than the
     * main thread, so UI changes are posted with runOnUiThread. Every method except location()
     * calls isOwnPage first.
     */
    class MyJsHandlerAbsAdapter {
        @JavascriptInterface
        public void activityFinish() {
            if (!isOwnPage()) return;
            toFinish();
        }

        @JavascriptInterface
        public void activityGetorderId(final String orderNum, final String paySum, String goodsName, String storeId) {
            if (!isOwnPage()) return;
            if (!TextUtils.isEmpty(orderNum) && !TextUtils.isEmpty(paySum)) {
                orderNo = orderNum;
                double money = Double.parseDouble(paySum);
                // 去支付页面
                toPayPage(orderNum, money, goodsName, storeId);

            }

        }


        @JavascriptInterface

        public String getUserInfo(String userId) {
            if (!isOwnPage()) return "";
            if (!TextUtils.isEmpty(userId)) {
                String responseUserBean = initFriendState(userId);
                if (TextUtils.isEmpty(responseUserBean)) {
                    return "";
                } else {
                    return responseUserBean;
                }
            } else {
                return "";
            }
        }

        @JavascriptInterface

        public String getLocation() {
            if (!isOwnPage()) return "";
            LocationBean locationtobean = new LocationBean();

            locationtobean.setAddr(LocationSp.getInstance(getContext()).getAddress(""));
            locationtobean.setCity(LocationSp.getInstance(getContext()).getCityName(""));
            locationtobean.setDistrict(LocationSp.getInstance(getContext()).getDistrictName(""));
            locationtobean.setProvince(LocationSp.getInstance(getContext()).getProvinceName(""));
            locationtobean.setStreet(LocationSp.getInstance(getContext()).getStreetName(""));
            locationtobean.setLngitude("" + LocationSp.getInstance(getContext()).getLongitude(0));
            locationtobean.setLatitude("" + LocationSp.getInstance(getContext()).getLatitude(0));
            JSONObject locationTo = (JSONObject) JSONObject.toJSON(locationtobean);
            return locationTo.toString();
        }

        @JavascriptInterface
        public void location() {
        }

        @JavascriptInterface
        public void requestQrCodeScan() {
            if (!isOwnPage()) return;
            // 调用二维码扫描
            Intent intent = new Intent(getContext(), ScannerActivity.class);
            intent.putExtra("scan_frame_width", DisplayUtil.dip2px(getContext(), 200));
            intent.putExtra("scan_frame_height", DisplayUtil.dip2px(getContext(), 200));
            intent.putExtra("scan_frame_top_padding", DisplayUtil.dip2px(getContext(), 100));
            intent.putExtra("is_enable_scan_from_pic", true);
            startActivityForResult(intent, 888);
        }

        @JavascriptInterface
        public String isSeller() {
            if (!isOwnPage()) return "";
            if (extra != null) {
                boolean equals = extra.equals("1");
                if (equals) {
                    return "1";
                } else {
                    return "0";
                }
            } else {
                return "0";
            }


        }

        @JavascriptInterface

        public void share_service(String sid, String id, String title, String image_url, String content, String url, String module) {
            if (!isOwnPage()) return;
            if (TextUtils.isEmpty(sid)
                    || TextUtils.isEmpty(id)
                    || TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(image_url)
                    || TextUtils.isEmpty(content)
                    || TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(module)) {
                return;
            }
            shareServiceToFriend(sid, id, title, image_url, content, url, module);
        }

        @JavascriptInterface

        public void toChat(String toUserId, String toUserName) {
            if (!isOwnPage()) return;
            AppLog.e("toUserId" + toUserId + "toUserName" + toUserName);
            if (TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(toUserName)) {
                return;
            }
            Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), toUserId);
            if (friend == null) {
                String mLoginUserId = coreManager.getSelf().getUserId();

                friend = FriendDao.getInstance().createNewFriend(mLoginUserId, toUserId, toUserName);

            }
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("friend", friend);
            startActivity(intent);
        }

        @JavascriptInterface

        public void toCall(String mobilePhone) {
            if (!isOwnPage()) return;
            if (TextUtils.isEmpty(mobilePhone)) {
                return;
            }
            mTelephone = mobilePhone;
            callOperation();// 外呼
        }


        @JavascriptInterface
        public String getUserBean() {
            if (!isOwnPage()) return "";
            String code = new CommonSp(getContext(),
                    "CURRENTCODE").getValue(coreManager.getSelf().getUserId(), "");
            User user = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId());
            String hometownCode = user.getHometownCode();
            if (TextUtils.isEmpty(code)) {
                code = hometownCode;
            }
            String currentSiteId = PreferenceUtils.getString(getContext(), "currentSiteId");
            String id = coreManager.getSelf().getUserId();
            UserIdToJs userIdToJs = new UserIdToJs(id, currentSiteId, code);
            JSONObject userIdJson = (JSONObject) JSONObject.toJSON(userIdToJs);
            return userIdJson.toString();
        }

        @JavascriptInterface

        public void share_goods(String title,
                                String goodsId,
                                String image_url,
                                String price,
                                String oldPrice,
                                String saleNum,
                                String surplusNum,
                                String url,
                                String module) {
            if (!isOwnPage()) return;
            if (TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(goodsId)
                    || TextUtils.isEmpty(image_url)
                    || TextUtils.isEmpty(price)
                    || TextUtils.isEmpty(oldPrice)
                    || TextUtils.isEmpty(saleNum)
                    || TextUtils.isEmpty(surplusNum)
                    || TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(module)
            ) {
                return;
            }
            shareGoodsToFriend(title, goodsId, image_url, price, oldPrice, saleNum, surplusNum, url, module);
        }

        @JavascriptInterface

        public void reFreshOrder() {
            if (!isOwnPage()) return;
            isNeedFresh = true;
        }

        @JavascriptInterface

        public void setShareData(String title, String image_url, String content, String url, String module, boolean isNeedShare) {
            if (!isOwnPage()) return;
            AppLog.e("H5_CALLsetShareData");
            AppLog.e("title" + title);
            AppLog.e("image_url" + image_url);
            AppLog.e("content" + content);
            AppLog.e("url" + url);
            AppLog.e("module" + module);
            AppLog.e("isNeedShare" + isNeedShare);
            mIsNeedShare = isNeedShare;
            setShareBean(title, image_url, content, url, module);
        }

        @JavascriptInterface
        public void submitPicture(int web_type) {
            if (!isOwnPage()) return;
            pictureType = web_type;
        }


        @JavascriptInterface
        public void getColumnType(String type) {
            if (!isOwnPage()) return;
            AppLog.e("PPPP1: " + type);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(type)) {
                        mTitleLeftTv.setText(serviceStaionNme);
                    } else {
                        mTitleLeftTv.setText(coreManager.getSelf().getHometownName());
                    }
                }
            });

        }


        @JavascriptInterface
        public void publishContent(String onsuccess, String onerror, String ongoback) {
            if (!isOwnPage()) return;
            succsesPublish = onsuccess;
            errorPublish = onerror;
            AppLog.e("ppppp: " + onsuccess + "  " + succsesPublish);
        }

        @JavascriptInterface
        public void onSearch(String oninput, String onsearch, String onclean) {
            if (!isOwnPage()) return;
            onSearch1 = oninput;
        }


        @JavascriptInterface
        public void articleOrTakePicture(String type) {
            if (!isOwnPage()) return;
            AppLog.e("PPPP: " + type);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initActionBar(type);
                    takePicture1 = type;
                }
            });


        }


        @JavascriptInterface
        public void canChangeFontSize(boolean isCanChange) {
            if (!isOwnPage()) return;
            mIsCanChange = isCanChange;
        }

        @JavascriptInterface
        public void photoAlbum(String photoAlbumOnSuccess, String photoAlbumOnError, String photoAlbumType) {
            if (!isOwnPage()) return;
            FindFragment.this.photoAlbumOnSuccess = photoAlbumOnSuccess;
            FindFragment.this.photoAlbumOnError = photoAlbumOnError;
            FindFragment.this.photoAlbumType = photoAlbumType;
            showSelectAvatar();

        }

        @JavascriptInterface
        public void toPlayVideo(String videoPath, String thumbnailsPath, String title) {
            if (!isOwnPage()) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), ToPlayVideoActivity.class);
                    intent.putExtra("mVideoPath", videoPath);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Last title bar mode from articleOrTakePicture; "1" stops the left icon from going back.
     */
    String takePicture1;

    /**
     * Page callback function names and the picking type, kept so the flow can continue after the
     * permission prompt.
     */
    String photoAlbumOnSuccess, photoAlbumOnError, photoAlbumType;

    /**
     * Offers camera or album. Either choice starts its flow and then closes the dialog.
     */
    private void showSelectAvatarDialog() {
        String[] items = new String[]{
                InternationalizationHelper.getString("PHOTOGRAPH"),
                InternationalizationHelper.getString("ALBUM")
        };
        new AlertDialog.Builder(getContext())
                .setTitle(InternationalizationHelper.getString("SELECT_AVATARS"))
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            selectPhoto();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Type "2" opens the multi-photo picker without the camera option, limited to 9 minus the
     * files already waiting. The picker result comes back through REQUEST_CODE_PICK_PHOTO. Any
     * other type opens the camera screen without asking for a result.
     */
    private void shanChuan(String photoAlbumOnSuccess, String photoAlbumOnError, String photoAlbumType) {
        FindFragment.this.photoAlbumOnSuccess = photoAlbumOnSuccess;
        FindFragment.this.photoAlbumOnError = photoAlbumOnError;
        FindFragment.this.photoAlbumType = photoAlbumType;
        if (!TextUtils.isEmpty(photoAlbumType) && "2".equals(photoAlbumType)) {
            AppLog.e("EEEE: " + photoAlbumOnSuccess + "  " + photoAlbumOnError + "  " + photoAlbumType);
            ArrayList<String> srcList = new ArrayList<String>();
            final PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(false); // 不显示拍照
            // With nothing waiting the limit is 9; mPhotoList is cleared before and after each
            // upload, so the full nine are normally offered.
            intent.setMaxTotal(9 - mPhotoList.size()); // 最多选择照片数量
            intent.setSelectedPaths(srcList); // 已选中的照片地址， 用于回显选中状态
            startActivityForResult(intent, FindFragment.REQUEST_CODE_PICK_PHOTO);
        } else {
            Intent intent = new Intent(getContext(), EasyCameraActivityFifth.class);
            startActivity(intent);
        }
    }

    /**
     * With camera and storage permissions already granted, the flow continues at once. Otherwise
     * they are requested with code 911, and onPermissionsGranted continues the flow.
     */
    private void showSelectAvatar() {
        if (PermissionUtil.checkSelfPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            shanChuan(photoAlbumOnSuccess, photoAlbumOnError, photoAlbumType);
        } else {
            PermissionUtil.requestPermissions(getActivity(), 911, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private File mCurrentFile;
    private Uri mNewPhotoUri;

    /**
     * Capture and crop code, checked first in onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1; // 直接调起系统相机的头像裁剪
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2; // 相册选图后进行头像裁剪

    /**
     * The output URI is created before the camera starts so that onActivityResult can find and
     * crop the capture.
     */
    private void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getContext(), 1);
        CameraUtil.captureImage(getActivity(), mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectPhoto() {
        // Opens the system picker under REQUEST_CODE_PICK_PHOTO, so the result is handed to album.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * Set by the page through submitPicture and reset to 0 after each uploadAvatar response.
     */
    private int pictureType = 0;

    /**
     * Uploads one file as multipart form data. mNewPhotoUri must already be set, since the first
     * log line reads its path. A response counts as successful only with HTTP 200, result code 1,
     * data present and success equal to total. The first image's original URL is then passed to
     * the page's _imgUrl with the current pictureType. An empty URL gives a failure toast, and
     * HTTP failures are ignored.
     */
    public void upfile(String token, String id, final File file) {
        AppLog.e("EEEE   5 " + coreManager.getConfig().UPLOAD_URL + "  "
                + file.getAbsolutePath().equals(mNewPhotoUri.getPath()));
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            TanX.Log("上传文件：" + file.getAbsolutePath());
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userId", id);
            params.put("file1", file.getAbsoluteFile());
            params.put("validTime", "-1");
            client.post(coreManager.getConfig().UPLOAD_URL, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            TanX.Log("相应码：" + statusCode);
                            String param = null;
                            if (statusCode == 200) {
                                String response = new String(responseBody);
                                UploadFileResult mUploadFileResult = JSON.parseObject(response, UploadFileResult.class);
                                UploadFileResult.Data mData = mUploadFileResult != null ? mUploadFileResult.getData() : null;
                                // For a single file, one success out of one total passes; one out
                                // of two fails.
                                if (mUploadFileResult != null && (1 == mUploadFileResult.getResultCode()) && (mUploadFileResult.getData() != null) && (mUploadFileResult.getSuccess() == mUploadFileResult.getTotal())) {
                                    param = getImagesUrl(mData);
                                    if (!TextUtils.isEmpty(param)) {
                                        param = getImagesUrl(mData);
                                        AppLog.e("EEEE " + param);
                                    }
                                } else {
                                    ToastUtils.showToast("上传失败");
                                }

                            }
                            if (TextUtils.isEmpty(param)) {
                                Log.i("Upload", "上传文件成功了 但是URL 是空的");
                                ToastUtils.showToast("上传失败");
                            } else {
                                if (pictureType == 1) {
                                    mWebView.loadUrl("JavaScript:_imgUrl(\"" + param + "\",1)");
                                } else if (pictureType == 2) {
                                    mWebView.loadUrl("JavaScript:_imgUrl(\"" + param + "\",2)");
                                } else {
                                    ToastUtils.showToast("上传图片失败！");
                                }
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e("EEEE  " + e);
            ToastUtils.showToast("上传异常");

        }
    }

    /**
     * First non-image file's original URL, or "" when the list is missing or empty.
     */
    private String getOthersUrl(UploadFileResult.Data mData) {
        TanX.Log("其他格式");
        if ((mData.getOthers() != null) && (mData.getOthers().size() > 0)) {
            UploadFileResult.Sources mOthersSources = mData.getOthers().get(0);
            return mOthersSources.getOriginalUrl();
        } else {
            return "";
        }
    }

    /**
     * First image's original URL, or "" when the list is missing or empty; upfile treats "" as a
     * failed upload.
     */
    private String getImagesUrl(UploadFileResult.Data mData) {
        TanX.Log("图片格式");
        if ((mData.getImages() != null) && (mData.getImages().size() > 0)) {
            UploadFileResult.Sources mImagesSIBean = mData.getImages().get(0);
            return mImagesSIBean.getOriginalUrl();
        } else {
            return "";
        }
    }

    /**
     * 上传修改后的头像
     */
    private void uploadAvatar(File file) {
        // A missing file returns before the progress dialog is shown.
        if (!file.exists()) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userId", coreManager.getSelf().getUserId());
        try {
            params.put("file1", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        client.post(coreManager.getConfig().AVATAR_UPLOAD_URL, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        DialogHelper.dismissProgressDialog();
                        boolean uploadSuccess = false;
                        // Success needs HTTP 200 and a parsed result with code 1. An unreadable
                        // body leaves result null and counts as a failure.
                        if (statusCode == 200) {
                            Result result = null;
                            try {
                                String response = new String(responseBody);
                                result = JSON.parseObject(response, Result.class);
                                Log.e("result++", result.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (result != null) {
                                if (1 == result.getResultCode()) {
                                    // 上传修改后的头像成功
                                    uploadSuccess = true;
                                }
                            }
                        }
                        if (uploadSuccess) {
                            if (pictureType == 1) {
                                mWebView.loadUrl("JavaScript:_imgUrl(\\\" \"     +content+     \"\\\")");
                            } else if (pictureType == 2) {
                            } else {
                                ToastUtils.showToast("上传图片失败！");
                            }
                        } else {
                            ToastUtil.showToast(getContext(), R.string.upload_avatar_failed);
                        }

                        // pictureType is reset after every reply, so each later upload needs a new
                        // submitPicture from the page.
                        pictureType = 0;

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getContext(), R.string.upload_avatar_failed);

                    }
                });
    }


    public Cookie getAppCookie() {
        return appCookie;
    }


    /**
     * Reused for each camera result, holding only the latest file.
     */
    private ArrayList<String> takePhotoList = new ArrayList<String>();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(MessageEventGpu message) {
        takePhotoList.clear();
        takePhotoList.add(new File(message.event).getAbsolutePath());
        album(takePhotoList, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloVideoEventBus(SendVidioEvent message) {
        String path = message.filePath;
        if (message.type == 9) {
            mDialog.show();

        } else if (message.type == 10 && !TextUtils.isEmpty(path)) {
            giveHtmlImages(JSON.toJSONString(path));
            dissDialog();
        } else if (message.type == 11) {
            ToastUtil.showToast(getContext(), R.string.record_failed);
            dissDialog();
            giveHtmlImagesErro(path);

        } else if (message.type == 22) {
            ToastUtil.showToast(getContext(), R.string.record_failed);
            dissDialog();
            giveHtmlImagesErro(path);
        }
    }


    // 软键盘弹出时的占位view
    View isshowV;

    /**
     * Layout inflated by the base fragment; it has to contain every view id looked up in this
     * fragment.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.frag_mentfind;
    }
}
