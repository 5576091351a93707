package com.privera.android.horque.thirdparty;

import com.facebook.model.GraphUser;
import com.facebook.widget.PickerFragment;

class FriendPickerFilter implements PickerFragment.GraphObjectFilter {
    final PickFriendsActivity activity;

    FriendPickerFilter(PickFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean includeItem(Object fromObject) {
        // The cast assumes every picker item is a GraphUser.
        GraphUser user = (GraphUser) fromObject;
        return isFriendListed(user);
    }

    /**
     * Lists only friends whose id is in the static PickFriendsActivity.preselectedFriends; with
     * no list (never put, or lost with the process) every friend is listed.
     */
    public boolean isFriendListed(GraphUser user) {
        String id = user.getId();
        return (PickFriendsActivity.preselectedFriends == null) || PickFriendsActivity.preselectedFriends.contains(id);
    }
}
