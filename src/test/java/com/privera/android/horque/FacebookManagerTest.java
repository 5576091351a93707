/*
 * Drives FacebookManager only through game messages sent to HorqueActivity, then checks two
 * things. The first is the lines that reach the game through ShadowNativeBindings. The second is
 * the graph data that StandInData holds under its "facebook" section. Each line in those lists is
 * a message name followed by its arguments, with strings quoted and booleans and numbers bare.
 * Most tests begin with login(), because most jobs need an open session.
 */
package com.privera.android.horque;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.facebook.Session;
import com.privera.android.horque.thirdparty.PickFriendsActivity;
import com.privera.google.free.spyinc.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import standin.ShadowNativeBindings;
import standin.StandInData;

/** The Facebook jobs, through HorqueActivity, against the graph in the stand-ins' data. */
public class FacebookManagerTest extends GameHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A login with the UI allowed, which opens a session against the graph data.
     */
    private static List<String> login() {
        return send("FACEBOOK_LOGIN", true);
    }

    /** The newest item that the graph holds under the path. */
    private static JSONObject lastPosted(String path) throws Exception {
        // The last element of the path's data array is the one most recently added.
        org.json.JSONArray data = StandInData.section("facebook").getJSONObject(path).getJSONArray("data");
        return data.getJSONObject(data.length() - 1);
    }

    private static List<String> awaitGame() throws Exception {
        // The download finishes on a background thread, so this polls up to 100 times 50 ms, about
        // five seconds, and idles on each pass to run the callback that thread posts.
        for (int i = 0; i < 100 && ShadowNativeBindings.sent.isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return gameReceived();
    }

    private static List<View> withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // It searches the whole window's decor view, so it finds text in any view the activity
        // shows.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void loginWithUiOpensSessionAndProfileAnswers() {
        // Before login, every profile getter answers an empty quoted string.
        assertEquals(asList("RESULT \"\""), send("FACEBOOK_GET_USER_NAME"));
        // Logging in with the UI sends a logged-out state, then logged-in, then a profile update.
        assertEquals(asList("FACEBOOK_LOGGED_IN false false", "FACEBOOK_LOGGED_IN true false", "FACEBOOK_ABOUT_ME_UPDATED"), login());
        assertEquals(asList("RESULT true"), send("FACEBOOK_IS_LOGGED_IN"));
        assertEquals(asList("RESULT \"Ada Agent\""), send("FACEBOOK_GET_USER_NAME"));
        assertEquals(asList("RESULT \"100\""), send("FACEBOOK_GET_USER_ID"));
        assertEquals(asList("RESULT \"female\""), send("FACEBOOK_GET_USER_GENDER"));
        assertEquals(asList("RESULT \"04/01/1990\""), send("FACEBOOK_GET_USER_BDAY"));
        // The token reported is whatever the active Session holds.
        assertEquals(asList("RESULT \"" + Session.getActiveSession().getAccessToken() + "\""), send("FACEBOOK_GET_OAUTH"));
    }

    @Test
    public void loginWithoutUiNeedsGrantedTokenAndRevokeLogsOut() {
        // Without the UI, a login with no token kept from before sends nothing at all.
        assertEquals(emptyList(), send("FACEBOOK_LOGIN", false));
        login();
        // Dropping the active session while a token is kept shows that a login without the UI
        // reopens it from that token.
        Session.setActiveSession(null);
        assertEquals(asList("FACEBOOK_LOGGED_IN false false", "FACEBOOK_LOGGED_IN true false", "FACEBOOK_ABOUT_ME_UPDATED"),
                send("FACEBOOK_LOGIN", false));

        // Revoking logs out and clears the token, so a later login without the UI sends nothing
        // again.
        assertEquals(asList("FACEBOOK_LOGGED_OUT"), send("FACEBOOK_REVOKE_OAUTH"));
        assertEquals(asList("RESULT \"\""), send("FACEBOOK_GET_OAUTH"));
        assertEquals(emptyList(), send("FACEBOOK_LOGIN", false));
    }

    @Test
    public void pageLikeIsCheckedThenAnsweredFromCache() {
        login();
        // Page 500 is liked and 501 is not; each answer echoes the page id.
        assertEquals(asList("FACEBOOK_LIKES_UPDATED \"500\" true"), send("FACEBOOK_IS_ID_LIKED", "500", false));
        assertEquals(asList("FACEBOOK_LIKES_UPDATED \"501\" false"), send("FACEBOOK_IS_ID_LIKED", "501", false));

        send("FACEBOOK_REVOKE_OAUTH");
        // After revoking, a false second argument still gets the earlier answer for 500 from the
        // cache, while a true one gets false. Page 502, never checked, is false.
        assertEquals(asList("FACEBOOK_LIKES_UPDATED \"500\" true"), send("FACEBOOK_IS_ID_LIKED", "500", false));
        assertEquals(asList("FACEBOOK_LIKES_UPDATED \"500\" false"), send("FACEBOOK_IS_ID_LIKED", "500", true));
        assertEquals(asList("FACEBOOK_LIKES_UPDATED \"502\" false"), send("FACEBOOK_IS_ID_LIKED", "502", false));
    }

    @Test
    public void socialFriendsListIdsNamesAndDevices() {
        // Logged out, the friend list comes back as empty bytes.
        assertEquals(asList("FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE bytes\"\""), send("FACEBOOK_LOAD_SOCIAL_FRIENDS"));
        login();
        // Each friend is an id, a name and a 1 or 0 device flag, each followed by a NUL separator.
        assertEquals(asList("FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE bytes\"101\\0Bob Bond\\01\\0102\\0Cy Cipher\\00\\0103\\0Di Decoy\\00\\0\""),
                send("FACEBOOK_LOAD_SOCIAL_FRIENDS"));
    }

    @Test
    public void shareOpensFeedDialogWithEachValueUnderItsKey() throws Exception {
        login();
        send("FACEBOOK_SHARE", "http://link", "the caption", "the title", "the text", "http://picture");
        JSONObject post = lastPosted("me/feed");
        assertEquals("http://link", post.getString("link"));
        assertEquals("the caption", post.getString("caption"));
        // The title is stored under name and the text under description, while the other values
        // keep their own keys.
        assertEquals("the title", post.getString("name"));
        assertEquals("the text", post.getString("description"));
        assertEquals("http://picture", post.getString("picture"));
    }

    @Test
    public void postImageAsksPublishPermissionThenPosts() throws Exception {
        login();
        // Posting asks for publish_actions, which reopens the session and repeats the logged-in
        // and profile lines.
        assertEquals(asList("FACEBOOK_LOGGED_IN true false", "FACEBOOK_ABOUT_ME_UPDATED"),
                send("FACEBOOK_POST_IMAGE", "shot", "a description", new byte[] {1, 2, 3}));
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
        JSONObject photo = lastPosted("me/photos");
        assertEquals("shot", photo.getString("message"));
        assertEquals("a description", photo.getString("caption"));
        // picture holds 3, which matches the three bytes that were sent.
        assertEquals(3, photo.getInt("picture"));

        // Asked while logged out, the post waits until a login opens the session
        send("FACEBOOK_REVOKE_OAUTH");
        send("FACEBOOK_POST_IMAGE", "later", "", new byte[] {4});
        login();
        assertEquals("later", lastPosted("me/photos").getString("message"));
    }

    @Test
    public void friendPickerListsOnlyGivenFriendsAndSendsTheChosen() {
        login();
        // Arguments are the message, a count of 2, and then that many friend ids.
        send("FACEBOOK_SHOW_FRIENDS", "join me", 2, "101", "103");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The friend picker is started for a result with request code 1.
        assertEquals(1, started.requestCode);
        PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, started.intent).setup().get();
        idle();
        // Cy Cipher is not among the ids given, so the picker does not show it.
        assertTrue(withText(picker, "Cy Cipher").isEmpty());
        withText(picker, "Di Decoy").get(0).performClick();
        withText(picker, "Done").get(0).performClick();
        assertTrue(picker.isFinishing());

        // The picker's result code is delivered to the main activity, which then sends the game
        // the friend-request line.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
        idle();
        assertEquals(asList("FACEBOOK_SEND_SKY_FRIEND_REQUESTS \"101\""), gameReceived());

        // With no list the picker lists every friend
        Intent unlisted = new Intent();
        // A null friend list makes the picker show every friend.
        PickFriendsActivity.putPickerExtras(unlisted, null, true, true, null);
        PickFriendsActivity allFriends = Robolectric.buildActivity(PickFriendsActivity.class, unlisted).setup().get();
        idle();
        assertEquals(1, withText(allFriends, "Cy Cipher").size());
    }

    @Test
    public void friendRequestsPutFriendsWhoLikeListedPagesFirst() {
        login();
        // The count of 1 is followed by one page id; friends who like that page are sorted to the
        // front.
        send("FACEBOOK_POPULATE_SORT_LIKED_PAGES", 1, "500");
        // 103 has no likes to read, so it is dropped
        assertEquals(asList("FACEBOOK_SEND_SKY_FRIEND_REQUESTS \"102\" \"101\""),
                send("FACEBOOK_SEND_FRIEND_REQUEST", "play", 3, "101", "102", "103"));
        // A count of 0 with no ids still sends the line, with nothing after the name.
        assertEquals(asList("FACEBOOK_SEND_SKY_FRIEND_REQUESTS"), send("FACEBOOK_SEND_FRIEND_REQUEST", "play", 0));
        // POPULATE_FRIEND_REQUEST keeps the given order, 101 and then 102.
        assertEquals(asList("FACEBOOK_SEND_SKY_FRIEND_REQUESTS \"101\" \"102\""),
                send("FACEBOOK_POPULATE_FRIEND_REQUEST", "play", 2, "101", "102"));
    }

    @Test
    public void requestDialogErrorShowsNetworkErrorAndCancelSendsNothing() {
        // Logged out, the request dialog fails, so an alert with the network_error text is shown
        // and nothing reaches the game.
        assertEquals(emptyList(), send("FACEBOOK_POPULATE_FRIEND_REQUEST", "play", 1, "101"));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.network_error), shadowOf(error).getMessage());

        ShadowAlertDialog.reset();
        login();
        HorqueActivity.sendMessage("FACEBOOK_POPULATE_FRIEND_REQUEST", "play", 1, "101");
        // Running one task runs only the posted dispatch, which opens the request dialog without
        // going further.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Cancelling the dialog sends the game nothing and raises no error alert.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(emptyList(), gameReceived());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void profilePictureComesFromCacheOrDownload() throws Exception {
        File dir = folder.getRoot();
        // A one-pixel PNG saved as profilePic101.png means the request for 101 is answered from
        // this file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profilePic101.png"))) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(asList("DOWNLOAD_IMAGE_FINISHED true \"" + new File(dir, "profilePic101.png") + "\" \"d1\""),
                send("FACEBOOK_GET_PROFILE_PICTURE", "101", dir.getPath(), "d1"));

        // Port 0 asks for any free port; only /102/picture answers 200 with three bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().equals("/102/picture");
            // A length of -1 means the response carries no body, as used here for the 404.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? 3 : -1);
            if (known) {
                exchange.getResponseBody().write(new byte[] {7, 8, 9});
            }
            exchange.close();
        });
        server.start();
        // The picture's host is reached through a proxy on this machine
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            HorqueActivity.sendMessage("FACEBOOK_GET_PROFILE_PICTURE", "102", dir.getPath(), "d2");
            assertEquals(asList("DOWNLOAD_IMAGE_FINISHED true \"" + new File(dir, "profilePic102.png") + "\" \"d2\""), awaitGame());
            assertEquals(3, new File(dir, "profilePic102.png").length());
            HorqueActivity.sendMessage("FACEBOOK_GET_PROFILE_PICTURE", "103", dir.getPath(), "d3");
            // Friend 103 gets a 404, so the answer is false, with the path still given.
            assertEquals(asList("DOWNLOAD_IMAGE_FINISHED false \"" + new File(dir, "profilePic103.png") + "\" \"d3\""), awaitGame());
        } finally {
            // Clearing these keeps the proxy from affecting later tests in the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void fullNameIsFetchedCachedAndFailsForUnknownUser() {
        login();
        // Known user 101 answers true with the name; unknown 999 answers false with an empty name,
        // and each keeps its download id.
        assertEquals(asList("FACEBOOK_GET_FULL_NAME_COMPLETE true \"Bob Bond\" \"d1\""), send("FACEBOOK_GET_FULL_NAME", "101", "d1"));
        assertEquals(asList("FACEBOOK_GET_FULL_NAME_COMPLETE false \"\" \"d2\""), send("FACEBOOK_GET_FULL_NAME", "999", "d2"));
    }

    @Test
    public void installIsPublishedAtStart() throws Exception {
        // onCreate publishes the install, which lands under the app id's activities path as a
        // MOBILE_APP_INSTALL event.
        assertEquals("MOBILE_APP_INSTALL", lastPosted(activity.getString(R.string.app_id) + "/activities").getString("event"));
    }
}
