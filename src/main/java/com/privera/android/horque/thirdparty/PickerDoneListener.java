/*
 * Forwards a press of the friend picker's done button to finishWithSelection on the
 * PickFriendsActivity given at construction.
 */
package com.privera.android.horque.thirdparty;

import com.facebook.widget.PickerFragment;

class PickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {
    final PickFriendsActivity activity;

    PickerDoneListener(PickFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onDoneButtonClicked(PickerFragment<?> fragment) {
        activity.finishWithSelection();
    }
}
