/*
 * Shares one image with a caption through the Facebook SDK share dialog and reports the outcome
 * back to Unity. The static entry method stores the file path, caption and callback target in
 * static fields, then starts this activity. onCreate reads those fields to decode the bitmap,
 * build the photo content and show the dialog. The dialog's result comes back through
 * onActivityResult, which forwards it to the CallbackManager so the registered callback sends
 * "true" on success or "false" on cancel or error. A second call made before the first completes
 * overwrites the shared static fields.
 */
package com.evvevex.devildom.facebookext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

public class FacebookExtActivity extends Activity{
    /**
     * A new instance is created for each dialog, and onActivityResult must forward to it or the
     * share callback never fires.
     */
    protected static CallbackManager mCallbackManager;
    /**
     * Together with _CallbackObjectName, names the Unity game object and method that
     * UnitySendMessage targets with the outcome.
     */
    protected static String _CallbackFunctionName;
    protected static String _CallbackObjectName;
    protected static String _filename;
    protected static String _Caption;
    protected static Activity _CurrentActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CreateShareDialog();
    }
    void CreateShareDialog(){
        Log.d("Unity", "CreateShareDialog");
        mCallbackManager = CallbackManager.Factory.create();
        // _filename is read as a filesystem path; BitmapFactory returns null when the file cannot
        // be decoded.
        Bitmap image = BitmapFactory.decodeFile(_filename);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                                .setCaption(_Caption)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareDialog shareDialog = new ShareDialog(this);

        // AUTOMATIC mode lets the SDK pick how the share dialog is presented.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("Unity", "CallFacebookShareDialogWithImage onSuccess: " + result.toString());
                
                // The result reaches Unity as a string argument, and "true" is sent only on
                // success.
                UnityPlayer.UnitySendMessage(_CallbackObjectName, _CallbackFunctionName, "true");
            }

            @Override
            public void onCancel() {
                Log.d("Unity", "CallFacebookShareDialogWithImage onCancel");
                // Cancelling is reported the same way as an error, so Unity cannot tell the two
                // apart.
                UnityPlayer.UnitySendMessage(_CallbackObjectName, _CallbackFunctionName, "false");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Unity", "CallFacebookShareDialogWithImage onError: " + error.toString());
                
                UnityPlayer.UnitySendMessage(_CallbackObjectName, _CallbackFunctionName, "false");
            }

            
        });
    }
    /**
     * Called from Unity; every static field must be set before startActivity, because onCreate
     * reads them.
     */
    public static void CallFacebookShareDialogWithImage(Activity mainActivity, String filepath, String caption, String callbackObject, String callbackFunction)
    {
        Log.d("Unity", "CallFacebookShareDialogWithImage");

        FacebookExtActivity._CurrentActivity = mainActivity;
        FacebookExtActivity._filename = filepath;
        FacebookExtActivity._Caption = caption;
        FacebookExtActivity._CallbackObjectName = callbackObject;
        FacebookExtActivity._CallbackFunctionName = callbackFunction;

        Intent intent = new Intent(mainActivity, FacebookExtActivity.class);
        mainActivity.startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Unity", "onActivityResult resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The CallbackManager dispatches to the FacebookCallback registered in CreateShareDialog,
        // then finish closes this activity and returns to the caller.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
