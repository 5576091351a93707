/*
 * Exercises the Chartboost, Flurry, Swrve, Tapjoy and Kochava managers by sending game messages
 * and reading two things. One is the lines sent to the game. The other is the log lines that each
 * service writes under its own tag, read through ShadowLog. Each test starts from a freshly
 * started activity provided by GameHarness.
 */
package com.privera.android.horque;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Chartboost, Flurry, Swrve, Tapjoy and Kochava jobs, through HorqueActivity. */
public class ThirdpartyServicesTest extends GameHarness {
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private View swrveButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.rootLayout.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view shows the text, which fails the test.
        return found.get(0);
    }

    @Test
    public void chartboostCachesShowsAndIsDismissedByBack() {
        assertEquals(asList("RESULT false"), send("IS_CHARTBOOST_AD_AVAILABLE", "Level"));
        // With nothing cached for Level, showing fails at once.
        assertEquals(asList("CHARTBOOST_AD_FAIL"), send("SHOW_CHARTBOOST_AD", "Level"));
        send("CACHE_CHARTBOOST_AD", "Level");
        assertEquals(asList("RESULT true"), send("IS_CHARTBOOST_AD_AVAILABLE", "Level"));
        // The cache is kept per location, so the empty location has no ad.
        assertEquals(asList("RESULT false"), send("IS_CHARTBOOST_AD_AVAILABLE", ""));
        assertEquals(emptyList(), send("SHOW_CHARTBOOST_AD", "Level"));

        // A showing ad takes the back key, closes, and keeps the activity open.
        activity.onBackPressed();
        assertEquals(asList("CHARTBOOST_AD_DISMISSED", "CHARTBOOST_AD_CLOSED"), gameReceived());
        assertFalse(activity.isFinishing());
        // The shown ad was used up, so Level must be cached again.
        assertEquals(asList("RESULT false"), send("IS_CHARTBOOST_AD_AVAILABLE", "Level"));

        // With no ad showing, back reaches the activity and finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chartboostEmptyLocationUsesDefault() {
        send("CACHE_CHARTBOOST_AD", "");
        assertEquals(asList("RESULT true"), send("IS_CHARTBOOST_AD_AVAILABLE", ""));
        assertEquals(emptyList(), send("SHOW_CHARTBOOST_AD", ""));
        // The cached ad is used by the first show, so the second one fails.
        assertEquals(asList("CHARTBOOST_AD_FAIL"), send("SHOW_CHARTBOOST_AD", ""));
    }

    @Test
    public void flurryOfferIsPrefetchedShownAndCachedAgain() {
        // MOVIE_HOOK is available without being cached first, so it was fetched at start-up.
        assertEquals(asList("RESULT true"), send("IS_FLURRY_OFFER_AVAILABLE", "MOVIE_HOOK"));
        assertEquals(asList("FLURRY_AD_SHOWN"), send("SHOW_FLURRY_OFFER", "MOVIE_HOOK", "owner7", "android"));
        // The two extra arguments are passed to the ad as the ownerid and platform cookies.
        assertTrue(logged("Flurry").contains("showing ad MOVIE_HOOK with cookies {ownerid=owner7, platform=android}"));
        assertEquals(asList("RESULT false"), send("IS_FLURRY_OFFER_AVAILABLE", "MOVIE_HOOK"));
        assertEquals(asList("FLURRY_AD_FAIL"), send("SHOW_FLURRY_OFFER", "MOVIE_HOOK", "owner7", "android"));

        // An unknown ad space cannot be cached, so both checks fail.
        send("CACHE_FLURRY_OFFER", "UNKNOWN_SPACE");
        assertEquals(asList("RESULT false"), send("IS_FLURRY_OFFER_AVAILABLE", "UNKNOWN_SPACE"));
        assertEquals(asList("FLURRY_AD_FAIL"), send("SHOW_FLURRY_OFFER", "UNKNOWN_SPACE", "owner7", "android"));
        send("CACHE_FLURRY_OFFER", "MOVIE_HOOK");
        assertEquals(asList("RESULT true"), send("IS_FLURRY_OFFER_AVAILABLE", "MOVIE_HOOK"));
    }

    @Test
    public void flurryLogsEventsAndDemographics() {
        // Parameters are key|value pairs split by semicolons; broken has no bar and is dropped,
        // giving {coins=10, level=3}.
        send("LOG_FLURRY_EVENT", "level_up", "level|3;broken;coins|10");
        assertTrue(logged("Horque").contains("!!! LOG_FLURRY_EVENT: level_up, level|3;broken;coins|10"));
        assertTrue(logged("Flurry").contains("event level_up {coins=10, level=3}"));

        // false is logged as gender 0, followed by the age and the user id.
        send("UPDATE_FLURRY_DEMOGRAPHICS", false, 31, "u5");
        assertTrue(logged("Flurry").containsAll(asList("gender 0", "age 31", "user id u5")));
    }

    @Test
    public void swrveShowsCachedMessageAndHandsOnItsActions() {
        assertEquals(asList("RESULT false"), send("IS_SWRVE_AD_AVAILABLE", "Shop"));
        send("INIT_SWRVE_SDK", "u1");
        // Only the first init starts the SDK, so u2 produces no second started line.
        send("INIT_SWRVE_SDK", "u2");
        List<String> starts = logged("Swrve");
        starts.removeIf(message -> !message.startsWith("started"));
        assertEquals(asList("started game 1234 for user u1"), starts);
        assertEquals(asList("RESULT true"), send("IS_SWRVE_AD_AVAILABLE", "Shop"));
        assertEquals(asList("RESULT false"), send("IS_SWRVE_AD_AVAILABLE", "Nowhere"));

        // Showing adds one message view to rootLayout and sends nothing until a button is pressed.
        assertEquals(emptyList(), send("SHOW_SWRVE_AD", "Shop"));
        assertEquals(1, activity.rootLayout.getChildCount());
        swrveButton("Get gems").performClick();
        // A custom button dismisses the message and sends its text as the action.
        assertEquals(asList("SWRVE_AD_DISMISSED", "SWRVE_CUSTOM_ACTION \"Get gems\""), gameReceived());
        assertEquals(0, activity.rootLayout.getChildCount());
        // The shown message was used up, so a second show fails.
        assertEquals(asList("SWRVE_AD_FAIL"), send("SHOW_SWRVE_AD", "Shop"));

        // Asking about availability again makes a message ready to show.
        send("IS_SWRVE_AD_AVAILABLE", "Shop");
        send("SHOW_SWRVE_AD", "Shop");
        swrveButton("Close").performClick();
        // Close dismisses the message without sending a custom action.
        assertEquals(asList("SWRVE_AD_DISMISSED"), gameReceived());
        assertEquals(0, activity.rootLayout.getChildCount());
    }

    @Test
    public void tapjoyPointsAreFetchedAndSpent() {
        // 120 points were awarded while the activity started.
        assertEquals(asList("TAPJOY_POINTS_AWARDED 120"), atStart);
        assertEquals(emptyList(), send("SPEND_TAPJOY_POINTS", 100));
        assertEquals(asList("TAPJOY_POINTS_AWARDED 20"), send("GET_TAPJOY_POINTS"));
        // Spending more than the 20-point balance sends nothing and logs the refusal.
        assertEquals(emptyList(), send("SPEND_TAPJOY_POINTS", 21));
        assertTrue(logged("Horque").contains("spendTapPoints error: Cannot spend 21 of 20 points"));
        send("SPEND_TAPJOY_POINTS", 20);
        // Once the balance reaches 0, asking for points sends no award line.
        assertEquals(emptyList(), send("GET_TAPJOY_POINTS"));

        send("SET_TAPJOY_USERID", "u3");
        // The user id message is handled, so it is not logged as unhandled.
        assertFalse(logged("Horque").contains("Unhandled message: SET_TAPJOY_USERID"));
        // A pause and resume sends the game nothing.
        controller.pause().resume();
        idle();
        assertEquals(emptyList(), gameReceived());
    }

    @Test
    public void tapjoyOfferWallAndVideoFinishAfterTheDelay() {
        assertEquals(emptyList(), send("SHOW_TAPJOY_OFFERWALL", "u4"));
        assertTrue(logged("Tapjoy").contains("showing offer wall for user u4"));
        // The finish line only comes after 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(asList("SHOW_TAPJOY_OFFERWALL_FINISHED"), gameReceived());

        assertEquals(asList("RESULT true"), send("IS_TAPJOY_VIDEO_AD_AVAILABLE"));
        assertEquals(emptyList(), send("SHOW_TAPJOY_VIDEO_AD"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(asList("SHOW_TAPJOY_VIDEO_AD_FINISHED"), gameReceived());

        // Each shown ad is used up and the next one preloaded, while the service has one
        assertEquals(asList("RESULT true"), send("IS_TAPJOY_VIDEO_AD_AVAILABLE"));
        send("SHOW_TAPJOY_VIDEO_AD");
        // After the second video is shown, no further video is ready.
        assertEquals(asList("RESULT false"), send("IS_TAPJOY_VIDEO_AD_AVAILABLE"));
    }

    @Test
    public void servicesFollowTheActivityLifecycle() {
        // Kochava tracking is turned on during start-up.
        assertEquals(asList("tracking YOUR_KOCHAVA_APP_ID: true"), logged("Kochava"));
        controller.pause().stop();
        assertEquals(asList("tracking YOUR_KOCHAVA_APP_ID: true", "tracking YOUR_KOCHAVA_APP_ID: false"), logged("Kochava"));
        // Stopping turns Kochava tracking off and stops Chartboost.
        assertTrue(logged("Chartboost").contains("stopped"));

        controller.destroy();
        assertTrue(logged("Swrve").contains("shut down"));
        assertTrue(logged("Tapjoy").contains("shut down"));
        assertTrue(logged("Chartboost").contains("destroyed"));
        // After destroy no activity is registered, so the message is only logged as unhandled and
        // nothing comes back.
        assertEquals(emptyList(), send("IS_CHARTBOOST_AD_AVAILABLE", ""));
    }
}
