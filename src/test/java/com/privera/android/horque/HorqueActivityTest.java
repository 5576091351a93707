/*
 * Checks the dispatch path end to end: a game message reaches a manager, and the answer returns to
 * the game as a line.
 */
package com.privera.android.horque;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The start: messages from the game reach the managers, and their answers reach the game. */
public class HorqueActivityTest extends GameHarness {
    @Test
    public void gameMessageReachesManagerAndAnswerReachesGame() {
        assertEquals(asList("RESULT false"), send("FACEBOOK_IS_LOGGED_IN"));
        // The second check shows a message handled by a different manager than Facebook's.
        assertEquals(asList("RESULT false"), send("IS_CHARTBOOST_AD_AVAILABLE", ""));
    }

    @Test
    public void webViewOpensForResultAndItsCloseIsReported() {
        send("FACEBOOK_LIKE_PAGE", "500");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // Liking page 500 opens WebViewActivity on that page's URL, with request code 2.
        assertEquals("https://www.facebook.com/500", started.intent.getDataString());
        assertEquals(2, started.requestCode);

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // No idle is needed here, because the close is reported straight from onActivityResult
        // during receiveResult.
        assertEquals(asList("IN_APP_WEB_CLOSED \"FacebookWebViewClosed\" true"), gameReceived());
    }
}
