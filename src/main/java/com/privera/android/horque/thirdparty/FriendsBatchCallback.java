/*
 * Runs after every per-friend likes request started by checkLikesForFriends has finished. It
 * rebuilds pendingFriendIds with friends who like first, then those who don't, and opens the
 * apprequests dialog with them as comma-separated suggestions.
 */
package com.privera.android.horque.thirdparty;

import android.text.TextUtils;

import com.facebook.RequestBatch;

import java.util.Iterator;

class FriendsBatchCallback implements RequestBatch.Callback 
{
	final FacebookManager owner;
	
	FriendsBatchCallback(FacebookManager relatedFB)
	{
		owner = relatedFB;
	}
	
	@Override
	public void onBatchCompleted(RequestBatch batch) 
	{
		// Refilled in place, so the order now follows the like split rather than the input order.
		FacebookManager.pendingFriendIds.clear();
		
		Iterator<String> itFriendIds = owner.friendsWhoLike.iterator();
		while (itFriendIds.hasNext())
		{
			FacebookManager.pendingFriendIds.add(itFriendIds.next());
		}
		
		itFriendIds = owner.friendsWhoDontLike.iterator();
		while (itFriendIds.hasNext())
		{
			FacebookManager.pendingFriendIds.add(itFriendIds.next());
		}
		
		String delimitedIdString = TextUtils.join(",", FacebookManager.pendingFriendIds.toArray());
		
		owner.pendingSuggestionsBundle.putString("suggestions", delimitedIdString);
		
		owner.showWebDialog("apprequests", owner.pendingSuggestionsBundle);
	}
}
