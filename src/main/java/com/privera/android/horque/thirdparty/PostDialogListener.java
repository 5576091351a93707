/*
 * Completion listener for a Facebook web dialog that only inspects the outcome. It reads post_id
 * on success and tells a cancellation apart from other errors, and it changes no state in its
 * owner.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class PostDialogListener implements WebDialog.OnCompleteListener {
    final FacebookManager owner;

    PostDialogListener(FacebookManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle bundle, FacebookException error) {
        if (error == null) {
            String postId = bundle.getString("post_id");
            if (postId != null) {
                // Nothing to do
            }

        } else if (error instanceof FacebookOperationCanceledException) {
            // Dialog was cancelled
        }
    }
}
