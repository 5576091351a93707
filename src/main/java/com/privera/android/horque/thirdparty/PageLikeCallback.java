/*
 * Checks whether the Graph response's data array contains pageId. It caches the outcome in
 * owner.likesCache as 1 or 0 and reports it to native code with FACEBOOK_LIKES_UPDATED, pageId and
 * the boolean.
 */
package com.privera.android.horque.thirdparty;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.privera.android.horque.NativeBindings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageLikeCallback implements Request.Callback {

    final FacebookManager owner;
    final String pageId;

    PageLikeCallback(FacebookManager owner, String pageId) {
        super();
        this.owner = owner;
        this.pageId = pageId;
    }

    @Override
    public void onCompleted(Response response) {

        if (response.getError() != null) {
            // Nothing to do
        }

        boolean isLikePresent = false;

        GraphObject graphObject = response.getGraphObject();
        // Without a graph object nothing is cached or sent, so likesCache keeps any earlier value
        // for pageId.
        if (graphObject != null) {
            JSONObject json = graphObject.getInnerJSONObject();
            try {
                JSONArray likes = json.getJSONArray("data");
                int length = likes.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = likes.getJSONObject(i);
                    if (obj.has("id")) {
                        String id = obj.getString("id");
                        if (id.equals(pageId)) {
                            isLikePresent = true;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The cache write and the message come after the try, so a JSON error still stores and
            // sends whatever was found before it; that is 0 when the data array is missing.
            Log.d("Horque", "<<< FACEBOOK >>> caching pageid: " + pageId);
            owner.likesCache.put(pageId, isLikePresent ? 1 : 0);
            NativeBindings.SendNativeMessage("FACEBOOK_LIKES_UPDATED", pageId, isLikePresent);
        }
    }
}
