/*
 * Builds file URIs for new photos or videos and launches the camera, gallery picker and system
 * crop screens for a result. getOutputMediaFileUri picks the app's external Pictures folder,
 * falling back to internal storage, and names the file from the current time. The returned Uri is
 * meant to be passed as the output target to captureImage or cropImage. Each launcher catches
 * ActivityNotFoundException and shows its message as a toast instead of crashing.
 */
package com.jalrorix.weichat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 应用图片目录下的新文件；type 1 图片，2 视频
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why a
        // Pictures folder under internal files is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond precision with Locale.US digits; a photo taken at 14:05:09.123 gets a name
        // ending in _140509_123.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // Any type other than MEDIA_TYPE_VIDEO, including unknown values, yields a .jpg image
        // name.
        String name = type == MEDIA_TYPE_VIDEO ? "VID_" + timeStamp + ".mp4" : "IMG_" + timeStamp + ".jpg";
        return Uri.fromFile(new File(dir, name));
    }

    public static void captureImage(Activity activity, Uri outUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        start(activity, intent, requestCode);
    }

    public static void pickImageSimple(Fragment fragment, int requestCode) {
        // ACTION_PICK on the external images collection opens a gallery chooser; the result goes
        // to the fragment's onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void cropImage(Activity activity, Uri in, Uri out, int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        // This action string is handled only by apps that register it; when none does, start shows
        // a toast.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // return-data false together with EXTRA_OUTPUT asks the cropper to write the image to out
        // instead of returning a bitmap inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        start(activity, intent, requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
