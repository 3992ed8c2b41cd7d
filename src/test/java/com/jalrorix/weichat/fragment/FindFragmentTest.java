/*
 * Drives the Find tab of MainActivity under Robolectric: the page URL and headers, the JavaScript
 * bridge registered as "android", the title-bar more menu, and photo and video picks handed back
 * to the page. Each test first calls openFind, which waits until the home data has stored a site
 * id, switches tabs, and reads the fragment, WebView and bridge from the live views. Results are
 * observed through Robolectric shadows (loaded URL, started activities, dialogs, toasts) and
 * through records kept by the shared test server.
 */
package com.jalrorix.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.publish.SendVidioEvent;
import com.jalrorix.weichat.bean.message.ChatMessage;
import com.jalrorix.weichat.db.dao.ChatMessageDao;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.sp.LocationSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.jalrorix.weichat.view.SelectionFrame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends AppTestBase {

    /**
     * These four are set by openFind and stay null until it has run.
     */
    private MainActivity main;
    private FindFragment find;
    private WebView web;
    private FindFragment.MyJsHandlerAbsAdapter js;
    /**
     * The configured page, compared both with the WebView's last URL and with URLs the server
     * records.
     */
    private final String page = context.getString(R.string.find_page_url);

    /** Opens the Find tab; js is the bridge the page calls as "android". */
    private void openFind() {
        main = startMain();
        // The sid header checked later must equal the stored currentSiteId, so the tab is opened
        // only once that value is non-empty.
        waitUntil("home data", () -> !PreferenceUtils.getString(context, "currentSiteId").isEmpty());
        main.findViewById(R.id.tab_find).performClick();
        settle(200);
        find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("find");
        web = (WebView) find.getView().findViewById(R.id.mWebView);
        // Gives direct Java access to the object registered under "android", so bridge methods can
        // be called without running page script.
        js = (FindFragment.MyJsHandlerAbsAdapter) shadowOf(web).getJavascriptInterface("android");
    }

    /**
     * The most recent loadUrl argument; this includes javascript: calls the fragment makes back
     * into the page.
     */
    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Opens the more dialog from the title bar's right icon, then clicks the entry with the given
     * id in the newest dialog.
     */
    private void more(int item) {
        find.getView().findViewById(R.id.iv_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void pageLoadsWithUidAndSidAndBridgeAnswersStoredValues() throws Exception {
        openFind();
        assertEquals(page, loaded());
        assertEquals("100001", shadowOf(web).getLastAdditionalHttpHeaders().get("uid"));
        assertEquals(PreferenceUtils.getString(context, "currentSiteId"),
                shadowOf(web).getLastAdditionalHttpHeaders().get("sid"));

        // An empty stored code for user 100001 forces the fallback path; storing S002 afterwards
        // must take precedence over it.
        new CommonSp(context, "CURRENTCODE").setValue("100001", "");
        PreferenceUtils.putString(context, "currentSiteId", "site-2");
        JSONObject bean = JSON.parseObject(js.getUserBean());
        assertEquals("100001", bean.getString("userid"));
        assertEquals("site-2", bean.getString("currentSiteId"));
        assertEquals("H001", bean.getString("code")); // no stored site code: the hometown's
        new CommonSp(context, "CURRENTCODE").setValue("100001", "S002");
        assertEquals("S002", JSON.parseObject(js.getUserBean()).getString("code"));

        LocationSp location = LocationSp.getInstance(context);
        location.setCityName("杭州");
        location.setLongitude(120.5f);
        // Fields never set in LocationSp come back as empty strings or 0.0; comparing parsed
        // objects makes key order irrelevant.
        assertEquals(JSON.parseObject("{\"addr\":\"\",\"city\":\"杭州\",\"district\":\"\",\"latitude\":\"0.0\","
                + "\"lngitude\":\"120.5\",\"province\":\"\",\"street\":\"\"}"), JSON.parseObject(js.getLocation()));

        // the bridge's thread waits for the server's answer
        assertEquals("", js.getUserInfo(""));
        // Run through a FutureTask on its own thread so the test thread stays free for waitUntil;
        // info.get() after isDone returns without blocking.
        FutureTask<String> info = new FutureTask<>(() -> js.getUserInfo("100002"));
        new Thread(info).start();
        waitUntil("user answer", info::isDone);
        JSONObject user = JSON.parseObject(info.get());
        assertEquals("100002", user.getString("userId"));
        // The avatar URL is the configured API base URL plus avatar/<userId>.jpg.
        assertEquals(context.getString(R.string.api_base_url) + "avatar/100002.jpg", user.getString("headUrl"));
    }

    @Test
    public void bridgeActions() {
        openFind();
        // An empty user id starts nothing. A valid id opens the chat screen with a Friend extra
        // and saves the nickname in FriendDao under the signed-in user.
        js.toChat("", "李四");
        assertNull(shadowOf(main).getNextStartedActivity());
        js.toChat("100002", "李四");
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(".ui.message.ChatActivity", chat.getComponent().getShortClassName());
        assertEquals("100002", ((Friend) chat.getSerializableExtra("friend")).getUserId());
        assertEquals("李四", FriendDao.getInstance().getFriend("100001", "100002").getNickName());

        // An empty seventh argument (totalNum) blocks the share. With "20" the goods JSON is
        // passed as extra_share_content, carrying shareType 91.
        js.share_goods("苹果", "g1", "http://img/a.jpg", "9.9", "12", "5", "", "http://goods/1", "shop");
        assertNull(shadowOf(main).getNextStartedActivity());
        js.share_goods("苹果", "g1", "http://img/a.jpg", "9.9", "12", "5", "20", "http://goods/1", "shop");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(".ui.share.ShareGoodsNearChatFriend", share.getComponent().getShortClassName());
        JSONObject goods = JSON.parseObject(share.getStringExtra("extra_share_content"));
        assertEquals("苹果", goods.getString("goodsname"));
        assertEquals("20", goods.getString("totalNum"));
        assertEquals(91, goods.getIntValue("shareType"));

        // Two activityFinish calls around reFreshOrder must produce exactly one OREDER_REFRESH
        // broadcast, so activityFinish sends none of that action itself.
        js.activityFinish();
        js.reFreshOrder();
        js.activityFinish();
        settle(0);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "OREDER_REFRESH".equals(i.getAction())).count());

        // publishContent arms the title-bar right text; tapping it loads a script URL calling the
        // given success function.
        js.publishContent("onPublish", "onPublishError", "onBack");
        find.getView().findViewById(R.id.tv_title_right).performClick();
        assertEquals("JavaScript:onPublish()", loaded());

        js.toCall("8613800000003");
        // The dial needs CALL_PHONE: the test grants it, then replays the recorded request's
        // result as granted, after which a dial intent with a tel: URI is started.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8613800000003", dial.getDataString());
        shadowOf(main).clearNextStartedActivities(); // the permission screen

        // a page of another site gets nothing from the bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/a.html", null);
        assertEquals("", js.getUserBean());
        js.toChat("100002", "李四");
        assertNull(shadowOf(main).getNextStartedActivity());
        // Starting the configured page again restores the bridge's answers, so the check follows
        // whichever page was started last.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        assertEquals("100001", JSON.parseObject(js.getUserBean()).getString("userid"));
    }

    @Test
    public void collectionAndComplaintReachTheServer() {
        openFind();
        more(R.id.more_collection);
        waitUntil("collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The emoji field is itself a JSON array string; its first entry holds the page URL and
        // the tab title.
        JSONObject emoji = JSON.parseArray(server.records("collections").get(0).getString("emoji")).getJSONObject(0);
        assertEquals(page, emoji.getString("msg"));
        assertEquals("发现", emoji.getString("collectContent"));

        more(R.id.more_complaint);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.complaint_list)).getChildAt(1).performClick();
        String done = context.getString(R.string.tip_complaint_submitted_successfully);
        waitUntil("report", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = server.records("reports").get(0);
        assertEquals(page, report.getString("webUrl"));
        assertEquals("2", report.getString("reason"));
    }

    @Test
    public void moreMenuLocalActions() {
        openFind();
        more(R.id.more_copy_link);
        assertEquals(page, ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        more(R.id.more_wx_friend); // no WeChat client here
        waitUntil("share failed", () -> context.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast()));
        more(R.id.more_font_size);
        ShadowDialog.getLatestDialog().findViewById(R.id.font_larger).performClick();
        // Before the page allows font changes, the larger button leaves text zoom at 100; after
        // canChangeFontSize(true) the same tap raises it.
        assertEquals(100, web.getSettings().getTextZoom());
        js.canChangeFontSize(true);
        more(R.id.more_font_size);
        ShadowDialog.getLatestDialog().findViewById(R.id.font_larger).performClick();
        assertTrue(web.getSettings().getTextZoom() > 100);
        more(R.id.more_floating); // no overlay permission
        // Without overlay permission, the floating entry shows a SelectionFrame dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectionFrame);
    }

    @Test
    public void sendToFriendSavesTheLinkMessageAndOpensIt() {
        openFind();
        more(R.id.more_send_friend);
        waitUntil("message screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(".ui.message.InstantMessageActivity", open.getComponent().getShortClassName());
        assertEquals("10010", open.getStringExtra("fromUserId"));
        // The saved chat message from 100001 to 10010 has the messageId extra as its packet id,
        // and its JSON content carries the page URL.
        List<ChatMessage> saved = ChatMessageDao.getInstance().getSingleChatMessages("100001", "10010");
        assertEquals(open.getStringExtra("messageId"), saved.get(0).getPacketId());
        assertEquals(page, JSON.parseObject(saved.get(0).getContent()).getString("url"));
    }

    @Test
    public void albumPickIsCompressedUploadedAndHandedToThePage() throws Exception {
        // Granted before opening, so that each pick can expect the photo picker as the next
        // started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openFind();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Random pixels keep the PNG large and hard to compress, so the compressed upload is
            // reliably smaller than the file; seeding with i makes both images repeatable.
            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Random random = new Random(i);
            for (int p = 0; p < 400 * 400; p++) {
                image.setRGB(p % 400, p / 400, random.nextInt());
            }
            File file = new File(context.getFilesDir(), "pick" + i + ".png");
            ImageIO.write(image, "png", file);
            paths.add(file.getPath());
        }
        pick(new Intent().putStringArrayListExtra("select_result", paths));
        waitUntil("page callback", () -> loaded().startsWith("javascript:onPhotos("));
        // The callback argument is a JSON array of URLs, cut out between the first '(' and the
        // last ')'.
        JSONArray urls = JSON.parseArray(loaded().substring(loaded().indexOf('(') + 1, loaded().lastIndexOf(')')));
        List<JSONObject> uploads = server.records("uploads");
        assertEquals(2, uploads.size());
        for (int i = 0; i < 2; i++) {
            // Compressed uploads carry a luban_ name prefix, and each page URL ends with the
            // server's stored name of the matching upload, in pick order.
            assertTrue(uploads.get(i).getString("fileName").startsWith("luban_"));
            assertTrue(uploads.get(i).getIntValue("size") < new File(paths.get(i)).length());
            assertTrue(urls.getString(i).endsWith("/uploads/" + uploads.get(i).getString("name")));
        }

        // a picked file the suffix check doesn't take as an image is uploaded as it is
        File shot = new File(context.getFilesDir(), "shot.PNG");
        // The same bytes under an upper-case .PNG suffix.
        Files.copy(new File(paths.get(0)).toPath(), shot.toPath());
        pick(new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(shot.getPath()))));
        // Waiting also for the third upload's name in the loaded URL ensures the page callback
        // ran, not just the upload.
        waitUntil("upload of shot.PNG", () -> server.records("uploads").size() == 3
                && loaded().contains(server.records("uploads").get(2).getString("name")));
        assertEquals("shot.PNG", server.records("uploads").get(2).getString("fileName"));

        // an original that can't be uploaded goes to the failure callback
        pick(new Intent().putExtra("select_result_Original", true)
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/nowhere/x.jpg"))));
        waitUntil("failure callback", () -> loaded().equals("javascript:onPhotosFailed('上传图片失败')"));

        // Mode "1" with a SendVidioEvent on the EventBus loads the video callback with the path
        // quoted as given, space included.
        js.photoAlbum("onVideo", "onVideoFailed", "1");
        EventBus.getDefault().post(new SendVidioEvent(10, "/sdcard/DCIM/v 1.mp4"));
        assertEquals("javascript:onVideo( \"/sdcard/DCIM/v 1.mp4\")", loaded());
    }

    /**
     * Requests photos in mode "2", checks the picker screen and its limit, then delivers the given
     * result as RESULT_OK through the activity shadow.
     */
    private void pick(Intent result) {
        js.photoAlbum("onPhotos", "onPhotosFailed", "2");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(".view.photopicker.PhotoPickerActivity", picker.intent.getComponent().getShortClassName());
        assertEquals(9, picker.intent.getIntExtra("max_total", 0)); // earlier uploads don't count
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }
}
