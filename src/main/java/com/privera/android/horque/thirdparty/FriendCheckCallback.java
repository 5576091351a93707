/*
 * Sorts one friend into the owner's friendsWhoLike or friendsWhoDontLike collection by matching
 * the ids in the Graph response's data array against owner.likedPageIds.
 */
package com.privera.android.horque.thirdparty;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * Callback that checks a friend's likes against the tracked page ids and records whether any of them match.
  */
class FriendCheckCallback implements Request.Callback {
    final FacebookManager owner;
    final String userId;

    FriendCheckCallback(FacebookManager owner, String userId) {
        super();
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() != null) {
            // Nothing to do
        }

        boolean isLikePresent = false;
        GraphObject graphObject = response.getGraphObject();
        if (graphObject != null) {

            JSONObject json = graphObject.getInnerJSONObject();
            try {

                // With no graph object, or with a JSON error here or in the loop, userId goes into
                // neither collection, because the friendsWhoDontLike add sits after the loop
                // inside the try.
                JSONArray likes = json.getJSONArray("data");
                int length = likes.length();
                for (int i = 0; i < length; i++) {

                    JSONObject obj = likes.getJSONObject(i);
                    if (obj.has("id")) {

                        String id = obj.getString("id");
                        // The first matching id is enough: it adds userId once and stops the scan.
                        // Entries without an id are skipped.
                        if (owner.likedPageIds.contains(id)) {
                            isLikePresent = true;
                            owner.friendsWhoLike.add(userId);
                            break;
                        }
                    }
                }

                if (!isLikePresent) {
                    owner.friendsWhoDontLike.add(userId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
