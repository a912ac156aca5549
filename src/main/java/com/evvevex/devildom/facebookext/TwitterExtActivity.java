/*
 * Shares a file and a line of text with a Twitter app through an ACTION_SEND intent, for a Unity
 * caller. The static entry method stores the path, text and callback target in static fields, then
 * starts this activity. Its onCreate builds the intent and asks the package manager which
 * activities accept it. It targets the first one whose class name contains either of two fixed
 * substrings. On a match it launches that activity, finishes itself and at once sends "true" to
 * Unity without waiting for the share's outcome. When nothing matches it only logs, stays open and
 * sends no message.
 */
package com.evvevex.devildom.facebookext;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

/**
 * API level 21 is the level that added setEnterSharedElementCallback, which is used below.
 */
@TargetApi(21)
public class TwitterExtActivity extends Activity {
    protected static String _CallbackFunctionName;
    protected static String _CallbackObjectName;
    protected static String _filename;
    protected static String _LinkText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateShareDialog();
    }
    void FinishActivity()
    {
        Log.d("Unity", "FinishActivity Twitter!");
        finish();
    }
    
    void CreateShareDialog(){
        // The stored string is parsed as a URI as given, with no conversion from a file path, and
        // handed to the receiving app as EXTRA_STREAM.
        Uri screenshotUri = Uri.parse(_filename);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any ACTION_SEND handler match, so the loop below narrows the
        // results by class name.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, _LinkText);
        
        String appName1 = "twitter.android";
        String appName2 = "twitter.composer";
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        int len = resInfos.size();
        Log.d("Unity", "PackageManager Length: " + len);
        // Send the share intent straight to the first Twitter activity found
        for (int i = 0; i < len; i++) {
            ResolveInfo info = resInfos.get(i);
            // The match is on the activity's class name, not its package; for example, a class
            // name containing "twitter.composer" matches through the second substring.
            if (info.activityInfo.name.contains(appName1) || info.activityInfo.name.contains(appName2)) {
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.setComponent(name);
                int ActivityCode = 1;
                // Request code 1 is never examined, because this class has no onActivityResult
                // override.
                startActivityForResult(shareIntent, ActivityCode);

                setEnterSharedElementCallback(new SharedElementCallback(){
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements){
                        Log.d("Unity", "onMapSharedElements");
                    }

                    @Override
                    public void onRejectSharedElements(List<View> rejectedSharedElements){
                        Log.d("Unity", "onRejectSharedElements");
                    }
                });
                
                // This activity closes immediately after launching Twitter, and "true" means only
                // that the app was started, not that a post was made.
                finish();
                Log.d("Unity", "Complete twitter!");
                UnityPlayer.UnitySendMessage(_CallbackObjectName, _CallbackFunctionName, "true");
                 return;
            }
        }
        // When no activity matches, the activity is not finished and Unity receives no callback.
        Log.d("Unity", "Not Found package: ");
    }
    /**
     * Called from Unity; the fields must be set before startActivity, because onCreate reads them.
     */
    public static void CallTwitterShareDialogWithImage(Activity mainActivity, String filepath, String linkText, String callbackObject, String callbackFunction)
    {
        Log.d("Unity", "CallTwitterShareDialogWithImage");

        TwitterExtActivity._filename = filepath;
        TwitterExtActivity._LinkText = linkText;
        TwitterExtActivity._CallbackObjectName = callbackObject;
        TwitterExtActivity._CallbackFunctionName = callbackFunction;

        Intent intent = new Intent(mainActivity, TwitterExtActivity.class);
        mainActivity.startActivity(intent);
    }
}
