/*
 * Ends a Facebook web dialog for the owning FacebookManager. Success or cancellation passes the
 * result bundle to sendFriendRequestsFromBundle when the last action was apprequests; any other
 * error shows the network_error string. Every outcome then clears the owner's dialog fields.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.privera.google.free.spyinc.R;

class RequestDialogListener implements WebDialog.OnCompleteListener {

    final FacebookManager owner;

    RequestDialogListener(FacebookManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle bundle, FacebookException error) {
        if (error == null || error instanceof FacebookOperationCanceledException) {
            // lastDialogAction must be non-null on this path, since equals is called on it.
            if (owner.lastDialogAction.equals("apprequests")) {
                owner.sendFriendRequestsFromBundle(bundle);
            }
        } else {
            owner.activity.showErrorMessage(owner.activity.getResources().getString(R.string.network_error));
        }

        owner.webDialog = null;
        owner.lastDialogAction = null;
        owner.lastDialogParams = null;
    }
}
