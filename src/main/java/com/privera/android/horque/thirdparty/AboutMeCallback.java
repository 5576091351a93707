/*
 * Stores the GraphUser handed to this callback in the owning FacebookManager's currentUser, then
 * sends FACEBOOK_ABOUT_ME_UPDATED to native code.
 */
package com.privera.android.horque.thirdparty;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.privera.android.horque.NativeBindings;

class AboutMeCallback implements Request.GraphUserCallback {
    final FacebookManager owner;

    AboutMeCallback(FacebookManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (response.getError() != null) {
            // Nothing to do
        }

        // Runs whether or not the response reports an error, and replaces currentUser on each
        // call.
        owner.currentUser = user;
        NativeBindings.SendNativeMessage("FACEBOOK_ABOUT_ME_UPDATED");
    }
}
