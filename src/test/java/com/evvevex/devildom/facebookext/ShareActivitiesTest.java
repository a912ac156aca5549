/*
 * Runs both share flows under Robolectric the way Unity's side would: a static Call method on a
 * plain host Activity starts the share activity, and the test builds that activity from the
 * started intent and then inspects what it started in turn. Messages back to the game are checked
 * through the log lines the UnityPlayer stub writes, gathered by unityMessages. Facebook outcomes
 * are fed back with receiveResult on the activity that startFacebookShare stores in the facebook
 * field, so that call must come first. Twitter behaviour depends on which ACTION_SEND apps
 * installApp has registered.
 */
package com.evvevex.devildom.facebookext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Both share jobs, called on a plain Activity as a Unity script calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A fresh host for every test, since JUnit makes a new instance of the class for each test
     * method.
     */
    private final Activity unity = Robolectric.setupActivity(Activity.class);
    /**
     * Set by startFacebookShare and replaced on each call; the Facebook tests feed results to this
     * activity.
     */
    private FacebookExtActivity facebook;

    /** Installs an app whose activity takes ACTION_SEND; the example uses it too. */
    static void installApp(PackageManager packageManager, String packageName, String activityName) throws Exception {
        ComponentName component = new ComponentName(packageName, activityName);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("*/*");
        shadowOf(packageManager).addActivityIfNotPresent(component);
        shadowOf(packageManager).addIntentFilterForActivity(component, filter);
    }

    /**
     * Keeps only the UnitySendMessage lines of the "Unity" tag, in log order, so tests compare
     * exactly what the game object was sent.
     */
    private List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage ")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** Starts a Facebook share of a 4 pixels wide PNG; returns the intent handed to the Facebook app. */
    private Intent startFacebookShare() throws Exception {
        // Writes a real 4 by 3 PNG so the activity has a file to load; the width of 4 is checked
        // later to show this file's bitmap reached the Facebook intent.
        File png = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FacebookExtActivity.CallFacebookShareDialogWithImage(unity, png.getPath(), "My score", "Game", "OnShared");
        // The host only starts FacebookExtActivity; building it from that intent runs its setup,
        // which starts the share.
        facebook = Robolectric.buildActivity(FacebookExtActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
        // This intent carries the stub ShareDialog's "bitmaps" and "captions" extras that the
        // asserts read.
        return shadowOf(facebook).getNextStartedActivityForResult().intent;
    }

    private TwitterExtActivity startTwitterShare() {
        // The URI string is passed as is; the Twitter test expects it unchanged as EXTRA_STREAM.
        TwitterExtActivity.CallTwitterShareDialogWithImage(unity, "file:///sdcard/shot.png", "Play with me", "Game", "OnTweeted");
        return Robolectric.buildActivity(TwitterExtActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void facebookPostSendsTrueAndFinishes() throws Exception {
        Intent sent = startFacebookShare();
        assertEquals(4, sent.<Bitmap>getParcelableArrayListExtra("bitmaps").get(0).getWidth());
        assertEquals(Arrays.asList("My score"), sent.getStringArrayListExtra("captions"));

        // RESULT_OK with no "error" extra counts as a post in the stub CallbackManager, so the
        // game gets "true".
        shadowOf(facebook).receiveResult(sent, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("UnitySendMessage Game.OnShared: true"), unityMessages());
        assertTrue(facebook.isFinishing());
    }

    @Test
    public void facebookCancelOrErrorSendsFalse() throws Exception {
        Intent sent = startFacebookShare();
        // A null answer has no error extra, so the stub treats RESULT_CANCELED as a cancel.
        shadowOf(facebook).receiveResult(sent, Activity.RESULT_CANCELED, null);
        sent = startFacebookShare();
        // An "error" extra outranks RESULT_OK in the stub CallbackManager, so this is an error and
        // also sends false.
        shadowOf(facebook).receiveResult(sent, Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
        assertEquals(Arrays.asList("UnitySendMessage Game.OnShared: false", "UnitySendMessage Game.OnShared: false"), unityMessages());
    }

    @Test
    public void twitterShareGoesToTwitterAppSendsTrueAndFinishes() throws Exception {
        // A second ACTION_SEND handler is present so the share must pick the Twitter app out of
        // several.
        installApp(unity.getPackageManager(), "com.example.mail", "com.example.mail.SendActivity");
        installApp(unity.getPackageManager(), "com.twitter.android", "com.twitter.composer.ComposerActivity");
        TwitterExtActivity twitter = startTwitterShare();

        Intent sent = shadowOf(twitter).getNextStartedActivity();
        assertEquals("com.twitter.composer.ComposerActivity", sent.getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/shot.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Play with me", sent.getStringExtra(Intent.EXTRA_TEXT));
        // "true" is already sent once the composer is started, with no result awaited.
        assertEquals(Arrays.asList("UnitySendMessage Game.OnTweeted: true"), unityMessages());
        assertTrue(twitter.isFinishing());
    }

    @Test
    public void twitterShareWithoutTwitterAppSendsNothingAndStaysOpen() throws Exception {
        installApp(unity.getPackageManager(), "com.example.mail", "com.example.mail.SendActivity");
        TwitterExtActivity twitter = startTwitterShare();

        // With only a non-Twitter handler installed, nothing is started and the activity stays
        // open.
        assertNull(shadowOf(twitter).getNextStartedActivity());
        assertTrue(unityMessages().isEmpty());
        assertFalse(twitter.isFinishing());
    }
}
