/*
 * Runs both shares end to end with inputs taken from system properties and prints every log line
 * to standard output. Facebook is answered RESULT_OK with an empty intent, which the stub counts
 * as a post; Twitter's composer is found only because installApp registers com.twitter.android
 * first.
 */
package com.evvevex.devildom.facebookext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part only. Shares -Dimage with -Dcaption to Facebook, whose app answers
 * that it posted, and with -DlinkText to an installed Twitter app, printing the log.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    @Test
    public void share() throws Exception {
        // Sends Robolectric's log to the console so the UnitySendMessage lines show.
        ShadowLog.stream = System.out;
        Activity unity = Robolectric.setupActivity(Activity.class);
        String image = System.getProperty("image");

        FacebookExtActivity.CallFacebookShareDialogWithImage(unity, image, System.getProperty("caption"), "ShareButton", "OnFacebookShared");
        Activity facebook = Robolectric.buildActivity(FacebookExtActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult sent = shadowOf(facebook).getNextStartedActivityForResult();
        shadowOf(facebook).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());

        ShareActivitiesTest.installApp(unity.getPackageManager(), "com.twitter.android", "com.twitter.composer.ComposerActivity");
        TwitterExtActivity.CallTwitterShareDialogWithImage(unity, "file://" + image, System.getProperty("linkText"), "ShareButton", "OnTwitterShared");
        // setup() runs the share; no handle is kept because nothing is checked.
        Robolectric.buildActivity(TwitterExtActivity.class, shadowOf(unity).getNextStartedActivity()).setup();
    }
}
