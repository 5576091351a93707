/*
 * Hosts the SDK friend picker fragment for FacebookManager. putPickerExtras fills the launch
 * intent and stores the preselected ids in a static rather than the intent. onCreate adds the
 * fragment on first creation or finds it after recreation, then wires filter, error and done
 * listeners, and onStart loads friends. finishWithSelection hands the selection to the application
 * object, where FacebookManager reads it after RESULT_OK.
 */
package com.privera.android.horque.thirdparty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.widget.FriendPickerFragment;
import com.privera.android.horque.HorqueApplication;
import com.privera.google.free.spyinc.R;

import java.util.List;

public class PickFriendsActivity extends FragmentActivity 
{
	public static final Uri FRIEND_PICKER_URI = Uri.parse("picker://friend");

	FriendPickerFragment pickerFragment;
	/**
	 * Set by putPickerExtras before launch and shared by every instance, so it holds whatever the
	 * most recent call stored.
	 */
	static List<String> preselectedFriends;
	
	public static void putPickerExtras(Intent intent, String userID, boolean multiselect, boolean needTitleBar, List<String> preselectedIDs)
	{
		intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", userID);
		intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", multiselect);
		intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", needTitleBar);
		
		preselectedFriends = preselectedIDs;
	}
	
	@Override
	public void onCreate(Bundle icicle) 
	{
	    super.onCreate(icicle);
	    setContentView(R.layout.pick_friends_activity);
	    
	    FragmentManager manager = getSupportFragmentManager();
	    // After recreation the fragment manager restores the fragment, so adding another would
	    // duplicate it.
	    if (icicle == null) 
	    {
	        Bundle args = getIntent().getExtras();
	        pickerFragment = new FriendPickerFragment(args);
	        
	        manager.beginTransaction().add(R.id.friend_picker_fragment, pickerFragment).commit();
	    } 
	    else 
	    {
	        pickerFragment = (FriendPickerFragment) manager.findFragmentById(R.id.friend_picker_fragment);
	    }
	    
	    // Set on both paths, since the recreated branch only looks the fragment up.
	    pickerFragment.setFilter(new FriendPickerFilter(this));
	    pickerFragment.setOnErrorListener(new PickerErrorListener(this));
	    pickerFragment.setOnDoneButtonClickedListener(new PickerDoneListener(this));
	}
	
	final void showError(Exception error) 
	{
	    new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).setMessage(error.getMessage()).setPositiveButton(R.string.ok_button, null).show();
	}
	
	@Override
	protected void onStart() 
	{
	    super.onStart();
	    
	    try
	    {
	    	// Load failures are shown in an error dialog instead of propagating.
	    	pickerFragment.loadData(false);
	    }
	    catch (Exception e)
	    {
	    	showError(e);
	    }
	}
	
	final void finishWithSelection()
	{
		HorqueApplication app = (HorqueApplication)getApplication();
		
		// The selection is stored only when the activity was launched with FRIEND_PICKER_URI;
		// RESULT_OK is returned either way, and FacebookManager then finds no selection.
		if ((FRIEND_PICKER_URI.equals(getIntent().getData())) && (pickerFragment != null))
		{
			app.setSelectedUsers(pickerFragment.getSelection());
		}
		
		setResult(Activity.RESULT_OK, null);
		finish();
	}
}
