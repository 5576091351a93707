/* Stand-in for the Facebook SDK 3.x friend picker (not the real SDK): lists me/friends. */
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class FriendPickerFragment extends PickerFragment<GraphUser> {
    public FriendPickerFragment() {
        this(null);
    }

    public FriendPickerFragment(Bundle args) {
        // The path is fixed at me/friends whatever args hold, while the SDK's friend picker reads
        // a user id from its arguments.
        super("me/friends");
        setArguments(args);
    }
}
