/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only. Sign-in is not
 * rebuilt: a session opens (OPENING, then OPENED) when login is asked with UI, and again without
 * UI while the token granted then is kept. Status changes reach the callback on the main looper. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.StandInData;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    /** What outlives a session in one run: the active session, and the granted token and permissions. */
    private static class Store {
        Session active;
        String token;
        final List<String> permissions = new ArrayList<String>();
    }

    private SessionState state = SessionState.CREATED;
    private StatusCallback callback;

    public Session(Context context) {
    }

    private static Store store() {
        return StandInData.shared("facebook.session", Store::new);
    }

    public static Session getActiveSession() {
        return store().active;
    }

    public static void setActiveSession(Session session) {
        store().active = session;
    }

    /** Without UI, opens only with a token granted before; otherwise returns null. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI && store().token == null) {
            return null;
        }
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    /**
     * The asked permissions are granted at once with no login screen, while the SDK signs the user
     * in through a dialog or activity.
     */
    public void openForRead(OpenRequest request) {
        Store store = store();
        if (store.token == null) {
            store.token = UUID.randomUUID().toString();
        }
        grant(request.permissions);
        callback = request.callback;
        changeState(SessionState.OPENING);
        // Sign-in is not rebuilt: it ends after the work that the opening report starts
        Graph.later(() -> Graph.later(() -> changeState(SessionState.OPENED)));
    }

    /**
     * The new permissions are granted at once with no prompt, while the SDK asks the user for
     * them.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (isOpened()) {
            grant(request.permissions);
            changeState(SessionState.OPENED_TOKEN_UPDATED);
        }
    }

    private static void grant(List<String> permissions) {
        for (String permission : permissions) {
            if (!store().permissions.contains(permission)) {
                store().permissions.add(permission);
            }
        }
    }

    private void changeState(final SessionState newState) {
        state = newState;
        Graph.later(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    public void closeAndClearTokenInformation() {
        store().token = null;
        store().permissions.clear();
        changeState(SessionState.CLOSED);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public String getAccessToken() {
        return isOpened() ? store().token : null;
    }

    public List<String> getPermissions() {
        return isOpened() ? new ArrayList<String>(store().permissions) : new ArrayList<String>();
    }

    /**
     * This always returns false and ignores the result, while the SDK takes in its login
     * activity's result here and returns whether it handled it.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
