/*
 * Handles every Facebook message from native code: login and session state, profile queries,
 * page-like checks, feed and photo posts, profile pictures and names, and app-request dialogs.
 * handleMessage dispatches on the "what" key and either answers at once through PostNativeResult
 * or starts asynchronous SDK work whose callback classes, each given this instance, send native
 * messages later. Friend requests share state: a message fills the static pendingFriendIds and
 * dialogMessage, then either launches PickFriendsActivity, whose result comes back through
 * handleActivityResult, or builds the apprequests dialog directly or after a batch of likes
 * checks. Photo posts that lack publish permission wait in pendingRequests until
 * SessionStatusListener sees an open session. attachActivity must run before any message, since
 * most paths use activity.
 */
package com.privera.android.horque.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.HorqueApplication;
import com.privera.android.horque.NativeBindings;
import com.privera.android.horque.ImageDownloader;
import com.privera.android.horque.MessageHandler;
import com.privera.google.free.spyinc.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//NOTE: Allows attachment to activity, and provides helper interface to interact
//with Facebook.
public class FacebookManager implements MessageHandler 
{
	/**
	 * Set by attachActivity; only publishInstall checks it for null, and the other paths assume it
	 * is set.
	 */
	HorqueActivity activity = null;
	/**
	 * Package-visible so the profile callback can fill it; while it is null the user getters
	 * answer with empty strings.
	 */
	GraphUser currentUser = null;

	private ImageDownloader imageDownloader = new ImageDownloader();
	/**
	 * Graph JSON per user id, filled by fetchFullName and dropped when a stale profile picture is
	 * evicted.
	 */
	private Map<String, JSONObject> profileCache = new HashMap<String, JSONObject>();
	
	private static final String[] READ_PERMISSIONS = new String[] { "user_likes", "user_birthday", "friends_likes" };
	private static final String[] PUBLISH_PERMISSIONS = new String[] { "publish_actions" };
	
	/**
	 * checkLiked stores 2 when it starts a lookup and reports a page as liked only when the stored
	 * value is 1; SessionStatusListener clears the map on every session open.
	 */
	Map<String, Integer> likesCache = new HashMap<String, Integer>();
	WebDialog webDialog = null;
	
	String lastDialogAction = null;
	Bundle lastDialogParams = null;
	
	/**
	 * Replaced in full on each FACEBOOK_POPULATE_SORT_LIKED_PAGES message.
	 */
	List<String> likedPageIds = new ArrayList<String>();
	/**
	 * Filled during a likes batch, then merged by FriendsBatchCallback with likers placed first.
	 */
	List<String> friendsWhoLike = new ArrayList<String>();
	List<String> friendsWhoDontLike = new ArrayList<String>();
	
	/**
	 * Dialog parameters held while the likes batch runs, so FriendsBatchCallback can add
	 * suggestions and show the dialog.
	 */
	Bundle pendingSuggestionsBundle = null;
	
	/**
	 * Static and shared with SessionStatusListener, which starts and then clears every queued
	 * request once a session opens.
	 */
	static List<Request> pendingRequests = new ArrayList<Request>();
	/**
	 * Null until the first friend message or picker result; sendFriendRequests iterates it, so it
	 * must be set before that call.
	 */
	static List<String> pendingFriendIds = null;
	private static String dialogMessage = null;
	
	private Session.StatusCallback sessionCallback;
	
	public FacebookManager()
	{
		// One listener instance is reused for every login attempt.
		sessionCallback = new SessionStatusListener(this);
	}
	
	public void attachActivity(HorqueActivity currentActivity, Bundle savedInstanceState)
	{
		activity = currentActivity;
		
		NativeBindings.GetAppVersion();
		activity.registerMessageHandler(this);
	}
	
	public void detachActivity()
	{
		activity.unregisterMessageHandler(this);
	}
	
	public void onPause()
	{	
		//NOOP	
	}
	
	public void saveInstanceState(Bundle outState)
	{
		//NOOP
	}
	
	public void publishInstall() 
	{
		if (activity != null)
		{
			// The intent data is only logged; the install is published either way.
			Uri target = activity.getIntent().getData();
			if (target != null)
				Log.d("Horque", "%%%%%%%%%%%%%%%%%%%" + target.toString());
			
			Settings.publishInstallAsync(activity, activity.getResources().getString(R.string.app_id));
		}		
	}
	
	private void launchFriendPicker()
	{
		//Clear any previous selection held by the application
		HorqueApplication app = (HorqueApplication)activity.getApplication();
		// Clearing first stops handleFriendPickerResult from picking up a selection left by an
		// earlier picker run.
		app.setSelectedUsers(null);
		
		//Setup intent
		Intent intent = new Intent();

		intent.setData(PickFriendsActivity.FRIEND_PICKER_URI);
		intent.setClass(activity, PickFriendsActivity.class);
		// No user id, with multi-select and a title bar; pendingFriendIds becomes the picker's
		// preselection through a static in PickFriendsActivity.
		PickFriendsActivity.putPickerExtras(intent, null, true, true, pendingFriendIds);
		
		//Request code 1: friend picker
		activity.startActivityForResult(intent, 1);
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// Codes 1 and 2 are the ones chosen by launchFriendPicker and the FACEBOOK_LIKE_PAGE
		// branch; other codes skip the switch but still reach the session.
		switch (requestCode)
		{
			case 1: //Friend picker
				handleFriendPickerResult(resultCode, intent);
				break;
			
			case 2: //In-app web view
				NativeBindings.SendNativeMessage("IN_APP_WEB_CLOSED", "FacebookWebViewClosed", true);
				break;
				
			default:
				break;
		}
		
		//General session response
		Session session = Session.getActiveSession();
		// Every result, including codes 1 and 2, is also passed to the active session so SDK login
		// and permission flows can finish.
		if (session != null)
			session.onActivityResult(activity, requestCode, resultCode, intent);
	}
	
	private void handleFriendPickerResult(int resultCode, Intent intent)
	{
		// A cancelled or other result leaves pendingFriendIds unchanged and shows no dialog.
		if (resultCode == Activity.RESULT_OK)
		{
			HorqueApplication app = (HorqueApplication)activity.getApplication();
			
			Collection<GraphUser> friendsCollection = app.getSelectedUsers();
			// The selection is taken once and cleared so a later result cannot reuse it.
			app.setSelectedUsers(null);
			
			int numFriends = 0;
			if (friendsCollection != null)
				numFriends = friendsCollection.size();
			
			// An empty or missing selection shows no dialog.
			if (numFriends != 0)
			{
				pendingFriendIds = new ArrayList<String>(numFriends);
				Iterator<GraphUser> itFriends = friendsCollection.iterator();
				
				while (itFriends.hasNext())
				{
					pendingFriendIds.add(itFriends.next().getId());
				}
			
				// Picker selections go out as an explicit recipient list with no likes check.
				sendFriendRequests(true);
			}
		}
	}
	
	private void sendFriendRequests(boolean sendAll)
	{	
		Bundle params = new Bundle();
		
		params.putString("message", dialogMessage);
		
		// Removes duplicates while keeping first-seen order, so [a, b, a] becomes [a, b]; the
		// contains check makes this quadratic in the list size.
		List<String> cleanList = new ArrayList<String>();
		Iterator<String> friendIdIter = pendingFriendIds.iterator();
		while (friendIdIter.hasNext())
		{
			String next = friendIdIter.next();
			if (!cleanList.contains(next))
			{
				cleanList.add(next);
			}			
		}
		
		// sendAll puts the ids in "to" so the dialog targets them directly; otherwise they only
		// become suggestions after the likes check.
		if (sendAll)
		{
			// Joined with commas, so [a, b] gives "a,b".
			params.putString("to", TextUtils.join(",", cleanList.toArray()));
			showWebDialog("apprequests", params);
		}
		else
		{
			//Validate list against Liked by friend
			if (cleanList.isEmpty())
			{
				// With no ids the dialog opens without recipients or suggestions.
				showWebDialog("apprequests", params);
			}
			else //Sending to friends in picker
			{
				//Start checking for likes by friends
				checkLikesForFriends(cleanList, params);				
			}		
		}
	}
	
	private void checkLikesForFriends(List<String> friendIds, Bundle params)
	{
		// Both lists are reset so that only this batch's results are merged.
		friendsWhoLike.clear();
		friendsWhoDontLike.clear();
		
		// Kept for FriendsBatchCallback, which runs after all per-friend requests have completed.
		pendingSuggestionsBundle = params;
		
		RequestBatch friendBatch = new RequestBatch();
		
		Session session = Session.getActiveSession();
		Iterator<String> itFriends = friendIds.iterator();
		
		while (itFriends.hasNext())
		{
			String nextId = itFriends.next();
			String pathString = nextId + "/likes";
			
			// One graph request per friend on the "<id>/likes" path; each FriendCheckCallback gets
			// its friend's id with the response.
			friendBatch.add(new Request(session, pathString, null, null, new FriendCheckCallback(this, nextId)));
		}
		
		// The batch callback runs after the per-friend callbacks and is the step that shows the
		// dialog.
		friendBatch.addCallback(new FriendsBatchCallback(this));
		
		// Runs asynchronously, so the dialog appears only after the whole batch completes.
		friendBatch.executeAsync();
	}
	
	/**
	 * Reads recipients from keys "to[0]", "to[1]" and so on, looping to the key count minus one;
	 * for keys {request, to[0], to[1]} it reads indices 0 and 1, and missing indices are skipped.
	 */
	final void sendFriendRequestsFromBundle(Bundle params)
	{	
		if (params != null)
		{
			List<String> recipientIds = new ArrayList<String>();
			Set<String> keys = params.keySet();
			int numKeys = keys.size() - 1;
			for (int i = 0; i < numKeys; i++)
			{
				String currentKeyName = "to[" + String.format("%1$d", i) + "]";
				String idToSend = params.getString(currentKeyName);
				if (idToSend != null)
				{
					recipientIds.add(idToSend);
				}
			}
			
			// Each id becomes a separate message argument; an empty list still sends the message.
			NativeBindings.SendNativeMessage("FACEBOOK_SEND_SKY_FRIEND_REQUESTS", (Object[])recipientIds.toArray(new String[0]));
		}
	}
	
	void showWebDialog(String action, Bundle params)
	{
		// Built against the active session; RequestDialogListener receives the completion.
		webDialog = new WebDialog.Builder(activity, 
										   Session.getActiveSession(),								   
										   action, 
										   params).setOnCompleteListener(new RequestDialogListener(this)).build();
		
		Window dialogWindow = webDialog.getWindow();
		// The fullscreen flag is set on the dialog's window before it is shown.
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		lastDialogAction = action;
		lastDialogParams = params;
		
		webDialog.show();		
	}
	
	private void loadProfilePicture(String userid, String dirName, String downloadId)
	{	
		// The square profile picture for the user; because the file name contains the id, each
		// user has a single cache file in dirName.
		String targetURL = "http://graph.facebook.com/" + userid + "/picture?type=square";
		String filename = "profilePic" + userid + ".png";	
		
		File imageCacheDir = new File(dirName);
		imageCacheDir.mkdirs(); //Ensure directory exists
		File destinationFile = new File(imageCacheDir, filename);
		
		boolean fileExists = destinationFile.exists();
		boolean needsDownload = true;
		if (fileExists)
		{
			//Is the image less than 1 day old?
			Calendar calendar = Calendar.getInstance();
			// The cut-off is now minus one day; a file modified after it counts as fresh.
			calendar.add(Calendar.DAY_OF_YEAR, -1);		
			
			try
			{
				FileInputStream cachedImage = new FileInputStream(destinationFile);
				// Fresh only if newer than the cut-off and decodable as a bitmap, so a truncated
				// or corrupt file is fetched again; a stale file is not decoded because &&
				// short-circuits.
				if ((calendar.getTimeInMillis() < destinationFile.lastModified()) && (BitmapFactory.decodeStream(cachedImage) != null))
				{
					needsDownload = false;
				}
				cachedImage.close();
			}
			catch(Exception e) 
			{
		       // Any read error leaves needsDownload true, so the picture is downloaded again.
		       e.printStackTrace();
			}
		}
		
		//Is the file up to date?
		if (needsDownload) //Download if missing or out of date
		{
			//Drop the stale copy first
			if (fileExists)
				evictCachedProfile(userid, destinationFile);
			
			//Download the profile picture
			imageDownloader.download(targetURL, destinationFile, downloadId);
		}
		else //No download needed, use file as-is
		{
			// A cache hit answers immediately with the success flag, the file path and the
			// caller's download id.
			NativeBindings.SendNativeMessage("DOWNLOAD_IMAGE_FINISHED", true, destinationFile.getPath(), downloadId);
		}	
	}
	
	private boolean hasCachedProfile(String userid)
	{
		return profileCache.containsKey(userid);
	}

	private void fetchFriends()
	{
		Session s = Session.getActiveSession();
		
		Bundle params = new Bundle();
		// Only name and devices are requested for each friend; SocialFriendsCallback handles the
		// response.
		params.putString("fields", "name,devices");
		Request request = new Request(s, "me/friends", params, HttpMethod.GET, new SocialFriendsCallback(this));
		
		new RequestAsyncTask(request).execute();
	}
	
	private void fetchFullName(String userid, String downloadId)
	{
		// On a miss the profile is fetched and stored, then fetchFullName calls itself and takes
		// this branch.
		if (hasCachedProfile(userid))
		{
			JSONObject cachedProfile = profileCache.get(userid);
			
			boolean success = true;
			String name = "";
			try 
			{
				// A profile without "name" reports failure with an empty name.
				name = cachedProfile.getString("name");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				
				success = false;
				name = "";
			}
			
			sendFullNameResult(success, name, downloadId);
		}
		else //Fill the cache from the user's graph object, then answer
		{
			Request.executeGraphPathRequestAsync(Session.getActiveSession(), userid, new Request.Callback()
			{
				@Override
				public void onCompleted(Response response)
				{
					GraphObject graphObject = response.getGraphObject();
					// A null graph object reports failure and caches nothing, so the next call
					// tries again.
					if (graphObject == null)
					{
						sendFullNameResult(false, "", downloadId);
						return;
					}
					
					// Stored before the recursive call so that the call finds it in the cache.
					profileCache.put(userid, graphObject.getInnerJSONObject());
					fetchFullName(userid, downloadId);
				}
			});
		}
	}
	
	private void sendFullNameResult(boolean success, String fullName, String callbackID)
	{
		NativeBindings.SendNativeMessage("FACEBOOK_GET_FULL_NAME_COMPLETE", success, fullName, callbackID);
	}
	
	private void evictCachedProfile(String userid, File cachedFile)
	{
		// Dropping the profile JSON together with the picture means the next name lookup fetches
		// it again.
		profileCache.remove(userid);
		
		if (cachedFile != null)
		{
			cachedFile.delete();
		}
	}
	
	@Override
	public boolean handleMessage(Bundle data)
	{
		boolean rc = false;
		
		// Read once at the start; login and revoke change the active session only after this read.
		Session s = Session.getActiveSession();
		
		String message = data.getString("what");
		if (message.equals("FACEBOOK_IS_LOGGED_IN"))
		{
			rc = true;
			// Logged in means there is an active session and it is opened.
			NativeBindings.PostNativeResult(((s != null) && (s.isOpened())));
		}
		else if (message.equals("FACEBOOK_LOGIN"))
		{
			rc = true;
			boolean allowUI = data.getBoolean("arg0");
			login(allowUI);
		}
		else if (message.equals("FACEBOOK_LOAD_SOCIAL_FRIENDS"))
		{
			rc = true;
			fetchFriends();
		}
		else if (message.equals("FACEBOOK_GET_USER_NAME"))
		{
			rc = true;
			String name = "";
			if (currentUser != null)
				name = currentUser.getName();
						
			NativeBindings.PostNativeResult(name);
		}
		else if (message.equals("FACEBOOK_GET_USER_ID"))
		{
			rc = true;
			NativeBindings.PostNativeResult((currentUser != null) ? currentUser.getId() : "");
		}
		else if (message.equals("FACEBOOK_GET_USER_GENDER"))
		{
			rc = true;
			String gender = "";
			if (currentUser != null)
			{
				final String genderKey = "gender";
				try
				{
					// A missing gender key leaves the answer empty.
					gender =  currentUser.getInnerJSONObject().getString(genderKey);
				}
				catch (JSONException ignore) {}
			}
			
			NativeBindings.PostNativeResult(gender);
		}
		else if (message.equals("FACEBOOK_GET_USER_BDAY"))
		{
			rc = true;
			String bday = "";
			if ((currentUser != null) && (currentUser.getBirthday() != null))
				bday = currentUser.getBirthday();
				
			NativeBindings.PostNativeResult(bday);
		}
		else if (message.equals("FACEBOOK_IS_ID_LIKED"))
		{
			rc = true;
			// arg0 is the page id; arg1 forces a new lookup instead of using the cache.
			checkLiked(data.getString("arg0"), data.getBoolean("arg1"));
		}
		else if (message.equals("FACEBOOK_SHARE"))
		{
			rc = true;
			String link = data.getString("arg0");
			String caption = data.getString("arg1");
			String title = data.getString("arg2");
			String text = data.getString("arg3");
			String pictureURL = data.getString("arg4");
			// arg0 to arg4 are the link, caption, title, description text and picture URL.
			postFeedDialog(link, caption, title, text, pictureURL);
		}
		else if (message.equals("FACEBOOK_POST_IMAGE"))
		{
			rc = true;
			String imageName = data.getString("arg0");
			String description = data.getString("arg1");
			// The image bytes arrive already compressed and are uploaded as they are.
			byte[] compressedImage = data.getByteArray("arg2");
			postImage(imageName, description, compressedImage);
		}
		else if (message.equals("FACEBOOK_GET_OAUTH"))
		{
			rc = true;
			// A token is given only for an opened session; otherwise the answer is empty.
			String tokenStr = ((s != null) && (s.isOpened())) ? s.getAccessToken() : "";
			NativeBindings.PostNativeResult(tokenStr);
		}
		else if (message.equals("FACEBOOK_REVOKE_OAUTH"))
		{
			rc = true;
			revokeOAuth();
		}
		else if (message.equals("FACEBOOK_LIKE_PAGE"))
		{
			rc = true;
			// Request code 2 makes handleActivityResult send IN_APP_WEB_CLOSED when the web view
			// returns.
			String url = "https://www.facebook.com/" + data.getString("arg0");
			//Request code 2: in-app web view
			HorqueActivity.sendMessage("LAUNCH_WEB_IN_APP", 2L, url, "FacebookWebViewClosed");
		}
		else if (message.equals("FACEBOOK_SHOW_FRIENDS"))
		{
			rc = true;
			
			// Friend messages use this layout: arg0 is the message text, arg1 the count n, and
			// arg2 to arg(n+1) the ids; with n=2 it reads arg2 and arg3, skipping nulls.
			dialogMessage = data.getString("arg0");
			int numFriends = data.getInt("arg1");
			
			pendingFriendIds = new ArrayList<String>(numFriends);
			for (int i = 0; i < numFriends; i++)
			{
				String currentKeyName = "arg" + (i + 2);
				String idToSend = data.getString(currentKeyName);
				if (idToSend != null)
				{
					pendingFriendIds.add(idToSend);
				}
			}
			
			launchFriendPicker();
		}
		else if (message.equals("FACEBOOK_SEND_FRIEND_REQUEST"))
		{
			rc = true;
			
			dialogMessage = data.getString("arg0");
			int numFriends = data.getInt("arg1");
			
			pendingFriendIds = new ArrayList<String>(numFriends);
			for (int i = 0; i < numFriends; i++)
			{
				String currentKeyName = "arg" + (i + 2);
				String idToSend = data.getString(currentKeyName);
				if (idToSend != null)
				{
					pendingFriendIds.add(idToSend);
				}
			}
			
			// false: the ids are checked for likes and offered only as suggestions.
			sendFriendRequests(false);
		}
		else if (message.equals("FACEBOOK_POPULATE_FRIEND_REQUEST"))
		{
			rc = true;
			
			dialogMessage = data.getString("arg0");
			int numFriends = data.getInt("arg1");
			
			pendingFriendIds = new ArrayList<String>(numFriends);
			for (int i = 0; i < numFriends; i++)
			{
				String currentKeyName = "arg" + (i + 2);
				String idToSend = data.getString(currentKeyName);
				if (idToSend != null)
				{
					pendingFriendIds.add(idToSend);
				}
			}
			
			// true: the ids go straight into the dialog's "to" field.
			sendFriendRequests(true);
		}
		else if (message.equals("FACEBOOK_POPULATE_SORT_LIKED_PAGES"))
		{
			rc = true;
			
			// Here the ids start at arg1 because arg0 holds the count.
			int numPages = data.getInt("arg0");
			
			likedPageIds.clear();
			for (int i = 0; i < numPages; i++)
			{
				String currentKeyName = "arg" + (i + 1);
				String idToSend = data.getString(currentKeyName);
				
				if (idToSend != null)
				{
					likedPageIds.add(idToSend);
				}
			}
		}
		else if (message.equals("FACEBOOK_GET_PROFILE_PICTURE"))
		{
			String userid = data.getString("arg0");
			String dirName = data.getString("arg1");
			// The download id is echoed back in the result so the caller can match it.
			String downloadId = data.getString("arg2");
			
			loadProfilePicture(userid, dirName, downloadId);
			
			rc = true;
		}
		else if (message.equals("FACEBOOK_GET_FULL_NAME"))
		{	
			String userid = data.getString("arg0");
			String downloadId = data.getString("arg1");

			fetchFullName(userid, downloadId);
			
			rc = true;
		}

		return rc;
	}

	public void login(boolean allowUI)
	{	
		Session s = Session.getActiveSession();
		// Does nothing when a session is already open, and sends no message in that case.
		if ((s == null) || (!s.isOpened()))
		{
			if (allowUI)
			{
				// With UI allowed, a new session replaces the active one and opens for read with
				// READ_PERMISSIONS.
				s = new Session(activity);
				Session.setActiveSession(s);
				
				Session.OpenRequest req = new Session.OpenRequest(activity);
				req.setCallback(sessionCallback);
				
				List<String> permissions = new ArrayList<String>(Arrays.asList(READ_PERMISSIONS));
				req.setPermissions(permissions);
				
				s.openForRead(req);
			}
			else
			{
				// allowUI is false here, so the SDK is asked not to show login UI.
				Session.openActiveSession(activity, allowUI, sessionCallback);
			}
		}
	}
	
	public void postFeedDialog(String link, String caption, String title, String text, String pictureURL) 
	{		
		Bundle params = new Bundle();
		params.putString("link", link);
		params.putString("caption", caption);
		params.putString("name", title);
		params.putString("description", text);
		params.putString("picture", pictureURL);
		
		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(activity,
															   Session.getActiveSession(),
															   params).setOnCompleteListener(new PostDialogListener(this)).build();
		
		feedDialog.show();
	}
	
	public void postImage(String imageName, String description, byte[] compressedImage) 
	{
		Bundle params = new Bundle();
		params.putString("message", imageName);
		params.putString("caption", description);
		params.putByteArray("picture", compressedImage);
		
		Session session = Session.getActiveSession();
		// The request is built now but may run later, after the permission is granted.
		Request request = new Request(session, "me/photos", params, HttpMethod.POST, new PostImageCallback(this));
		
		executeWithPublishPermission(request);
	}
	
	/**
	 * An empty first collection returns true.
	 */
	private boolean containsAll(Collection<String> first, Collection<String> second)
	{
		//Check whether every element of the first collection is in the second
		Iterator<String> itFirst = first.iterator();
		while (itFirst.hasNext())
		{
			String currentString = itFirst.next();
			if (!second.contains(currentString))
			{
				return false;
			}
		}
		
		return true;
	}
	
	private void executeWithPublishPermission(Request request)
	{
		Session session = Session.getActiveSession();
		if (session != null)
		{
			List<String> permissions = session.getPermissions();
			List<String> publishPermissions = Arrays.asList(PUBLISH_PERMISSIONS);
			
			// Without publish permission the request is queued and a permission prompt starts;
			// with no active session nothing is sent.
			if (!containsAll(publishPermissions, permissions)) 
			{
			    // If we don't already have the permission, then we request it now
				pendingRequests.add(request);
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, publishPermissions));
			} 
			else 
			{
				new RequestAsyncTask(request).execute();
			}		
		}
	}
	
	private void revokeOAuth()
	{
		Session s = Session.getActiveSession();
		// Closing also clears the stored token.
		if (s != null)
			s.closeAndClearTokenInformation();
	}
	
	final void refreshUserProfile()
	{
		Session s = Session.getActiveSession();
		if ((s != null) && (s.isOpened()))
		{
			// Called by SessionStatusListener on every open; AboutMeCallback receives the /me
			// response.
			Request.executeMeRequestAsync(s, new AboutMeCallback(this));
		}
	}

	private void checkLiked(final String id, final boolean forceRefresh)
	{
		// A cache hit answers immediately; a miss or a forced refresh marks the entry 2 and
		// queries the graph.
		if (forceRefresh || !likesCache.containsKey(id))
		{	
			likesCache.put(id, 2);
			
			Session s = Session.getActiveSession();
			if ((s != null) && (s.isOpened()))
			{	
				Log.d ("Horque", "<<< FACEBOOK >>> requesting me/likes/" + id);
				// PageLikeCallback receives the page id so it can record this page's result.
				Request.executeGraphPathRequestAsync(s, "me/likes/" + id, new PageLikeCallback(this, id));		
			}
			else
			{
				// The entry stays 2, so later calls without a refresh also answer not liked until
				// a session open clears the cache.
				NativeBindings.SendNativeMessage("FACEBOOK_LIKES_UPDATED", id, false);
			}
		}
		else
		{
			// A lookup still in flight holds 2, so it also answers not liked here.
			NativeBindings.SendNativeMessage("FACEBOOK_LIKES_UPDATED", id, (likesCache.get(id).intValue() == 1));
		}
	}
}
