/*
 * Application-wide holder for a collection of Facebook users that outlives any single activity.
 */
package com.privera.android.horque;

import android.app.Application;

import com.facebook.model.GraphUser;

import java.util.Collection;

public class HorqueApplication extends Application
{
	//Friends chosen in the friend picker, handed from PickFriendsActivity to FacebookManager
	private Collection<GraphUser> selectedUsers = null;

	public void setSelectedUsers(Collection<GraphUser> users)
	{
		selectedUsers = users;
	}

	/**
	 * Returns null until setSelectedUsers has been called.
	 */
	public Collection<GraphUser> getSelectedUsers()
	{
		return selectedUsers;
	}
}
