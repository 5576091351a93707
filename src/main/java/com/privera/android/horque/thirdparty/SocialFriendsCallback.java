/*
 * Turns the friends list in a Graph response into one flat string for native code and sends it as
 * bytes with FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE. Each friend becomes three fields, each ending
 * in a NUL: id, name, and a device flag.
 */
package com.privera.android.horque.thirdparty;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.privera.android.horque.NativeBindings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback that loads Facebook friends and flags those with an iOS or Android device.
 */
class SocialFriendsCallback implements Request.Callback {
    final FacebookManager owner;

    SocialFriendsCallback(FacebookManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        // A request error is only logged; parsing continues with whatever graph object the
        // response holds.
        if (error != null) {
            Log.d("Horque", "<<< FACEBOOK >>> LoadSocialFriends error : " + error.getErrorMessage());
        }

        String socialFriendsString = "";
        GraphObject graphObject = response.getGraphObject();
        Log.d("Horque", "<<< FACEBOOK >>> LoadSocialFriends: " + (graphObject == null ? "NULL" : graphObject.toString()));

        if (graphObject != null) {
            JSONObject json = graphObject.getInnerJSONObject();
            try {
                JSONArray data = json.getJSONArray("data");
                // Each friend is parsed in its own try, so a friend missing name or id, or holding
                // a device without os, is skipped while the rest are kept.
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject facebookFriend = data.getJSONObject(i);
                        String name = facebookFriend.getString("name");
                        String facebookId = facebookFriend.getString("id");
                        JSONArray devices = facebookFriend.optJSONArray("devices");

                        String hasDevice = "0";
                        if (devices != null) {
                            for (int j = 0; j < devices.length(); j++) {
                                JSONObject device = devices.getJSONObject(j);
                                String deviceType = device.getString("os");
                                // The match is exact and case-sensitive. The first iOS or Android
                                // device sets the flag to 1 and ends the device scan; a friend
                                // with no devices array keeps 0.
                                if (deviceType.equals("iOS") || deviceType.equals("Android")) {
                                    hasDevice = "1";
                                    break;
                                }
                            }
                        }
                        // Example: friend 12 named Ann with an Android device, then friend 34
                        // named Bob with none, give 12, NUL, Ann, NUL, 1, NUL, 34, NUL, Bob, NUL,
                        // 0, NUL.
                        socialFriendsString += facebookId + "\0" + name + "\0" + hasDevice + "\0";
                        Log.d("Horque", "<<< FACEBOOK >>> Adding social friend : " + name);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
     
                // getBytes uses the platform default charset. If data itself is missing, the outer
                // catch skips this send, so no completion message goes out.
                NativeBindings.SendNativeMessage("FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE", socialFriendsString.getBytes());     

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Send an empty array
            NativeBindings.SendNativeMessage("FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE", "".getBytes());
        }
    }
}
