/*
 * Handles the answer to an image upload by only logging it, and sends nothing back to the game.
 */
package com.privera.android.horque.thirdparty;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

/**
 * Callback for the me/photos upload: logs the new photo's id, or the error.
 */
class PostImageCallback implements Request.Callback {
    final FacebookManager owner;

    PostImageCallback(FacebookManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        // On an error it logs the message and returns before the graph object is read.
        if (error != null) {
            Log.d("Horque", "<<< FACEBOOK >>> PostImage error : " + error.getErrorMessage());
            return;
        }

        GraphObject graphObject = response.getGraphObject();
        // optString yields an empty string when the answer has no id, and a missing graph object
        // is logged as NULL.
        Log.d("Horque", "<<< FACEBOOK >>> PostImage posted : " + (graphObject == null ? "NULL" : graphObject.getInnerJSONObject().optString("id")));
    }
}
