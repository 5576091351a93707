/*
 * Passes each FacebookException reported by the friend picker fragment to showError on the
 * PickFriendsActivity given at construction, which handles how it is presented.
 */
package com.privera.android.horque.thirdparty;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;

class PickerErrorListener implements PickerFragment.OnErrorListener {

    final PickFriendsActivity activity;

    PickerErrorListener(PickFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onError(PickerFragment<?> fragment, FacebookException error) {
        activity.showError(error);
    }
}
