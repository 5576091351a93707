/*
 * Receives every login state change for FacebookManager and reports it to native code. An open
 * session refreshes the profile, clears the likes cache, sends FACEBOOK_LOGGED_IN with true and
 * starts any photo uploads queued while publish permission was pending. CLOSED sends
 * FACEBOOK_LOGGED_OUT, and any other state, OPENING included, sends FACEBOOK_LOGGED_IN with false.
 * Errors, cancellation included, send nothing.
 */
package com.privera.android.horque.thirdparty;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.privera.android.horque.NativeBindings;

import java.util.Iterator;

class SessionStatusListener implements Session.StatusCallback
{
	final FacebookManager owner;
	
	SessionStatusListener(FacebookManager relatedInstance)
	{
		owner = relatedInstance;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
        if (exception != null) 
        {
            if (exception instanceof FacebookOperationCanceledException) 
			{
                // Login was cancelled
			}
        } 
		else 
		{
			boolean openSuccess = false;
			boolean logout = false;
            if (session.isOpened())
			{
				// make request to the /me API
				owner.refreshUserProfile();
				
				// Likes may differ for the newly opened session, so cached answers are dropped.
				owner.likesCache.clear();
				openSuccess = true;
            } 
			else if (state == SessionState.CLOSED) 
			{
				logout = true;
            }
			else if (state == SessionState.OPENING)
			{
				//Waiting
			}
			
			if (logout)
			{
				NativeBindings.SendNativeMessage("FACEBOOK_LOGGED_OUT");
			}
			else
			{
				NativeBindings.SendNativeMessage("FACEBOOK_LOGGED_IN", openSuccess, false);
				
				//If the session is open and there's still a pending request, now's the time to complete it
				if (openSuccess && !FacebookManager.pendingRequests.isEmpty())
				{
					Iterator<Request> itRequests = FacebookManager.pendingRequests.iterator();
					while (itRequests.hasNext())
					{
						Request currentReq = itRequests.next();
						// Binds each queued request to the session that has just opened.
						currentReq.setSession(session);
						
						new RequestAsyncTask(currentReq).execute();
					}
								
					// Cleared after all are started, so each queued request runs once.
					FacebookManager.pendingRequests.clear();
				}
			}
        }
    }
}
