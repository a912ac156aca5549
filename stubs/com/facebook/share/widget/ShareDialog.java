/*
 * Stand-in for the Facebook SDK's ShareDialog: hands the photos' bitmaps ("bitmaps") and captions
 * ("captions") to the Facebook app, whose answer comes back under REQUEST_CODE.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    private static final int REQUEST_CODE = 0xface;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores mode and always starts an app for a result; the SDK picks a native, web or feed
     * dialog by mode.
     */
    public void show(SharePhotoContent content, Mode mode) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> captions = new ArrayList<>();
        for (SharePhoto photo : content.photos) {
            bitmaps.add(photo.bitmap);
            captions.add(photo.caption);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("image/*")
                .putParcelableArrayListExtra("bitmaps", bitmaps)
                .putStringArrayListExtra("captions", captions);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }
}
