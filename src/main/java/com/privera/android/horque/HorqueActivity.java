/*
 * Hosts the game on Android: it shows an empty FrameLayout root, attaches six outside-service
 * managers, and passes each lifecycle callback on to them in a fixed order. The game reaches Java
 * through the static sendMessage, which packs a name and arguments into a Bundle and posts it to
 * the main looper. dispatchMessage then offers that Bundle to the registered MessageHandlers in
 * order until one returns true. A static instance field lets these static entry points reach the
 * live activity.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privera.android.horque.thirdparty.ChartboostManager;
import com.privera.android.horque.thirdparty.FacebookManager;
import com.privera.android.horque.thirdparty.FlurryManager;
import com.privera.android.horque.thirdparty.KochavaTracker;
import com.privera.android.horque.thirdparty.SwrveManager;
import com.privera.android.horque.thirdparty.TapjoyManager;
import com.privera.google.free.spyinc.R;

import java.util.ArrayList;
import java.util.List;

//NOTE: The game's activity. Messages from the game reach the registered
//MessageHandlers on the main thread; each outside service has a manager here.
public class HorqueActivity extends Activity implements MessageHandler
{
	/**
	 * Set in onCreate and cleared in onDestroy; while it is null, every dispatched message is only
	 * logged as unhandled.
	 */
	private static HorqueActivity instance = null;
	/**
	 * Bound to the main looper, so handlers run on the UI thread whichever thread called
	 * sendMessage.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ViewGroup rootLayout = null;

	private final List<MessageHandler> messageHandlers = new ArrayList<MessageHandler>();

	private final FacebookManager facebookManager = new FacebookManager();
	private final ChartboostManager chartboostManager = new ChartboostManager();
	private final FlurryManager flurryManager = new FlurryManager();
	private final SwrveManager swrveManager = new SwrveManager();
	private final TapjoyManager tapjoyManager = new TapjoyManager();
	private final KochavaTracker kochavaTracker = new KochavaTracker();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);

		// Registered before any manager is attached, so this activity is asked about every message
		// before any handler added later.
		addMessageHandler(this);
		facebookManager.attachActivity(this, savedInstanceState);
		facebookManager.publishInstall();
		chartboostManager.init(this);
		flurryManager.attach(this);
		swrveManager.attach(this);
		tapjoyManager.attach(this);
		kochavaTracker.attach(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		chartboostManager.startChartboost();
		flurryManager.startSession();
		kochavaTracker.startTracking();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		tapjoyManager.onResume();
	}

	@Override
	protected void onPause()
	{
		facebookManager.onPause();
		tapjoyManager.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// Services stop in the reverse of the order in which onStart started them.
		kochavaTracker.stopTracking();
		flurryManager.endSession();
		chartboostManager.stopChartboost();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Tear-down runs in the exact reverse of the set-up order in onCreate.
		kochavaTracker.release();
		tapjoyManager.detach();
		swrveManager.detach();
		flurryManager.detach();
		chartboostManager.destroyChartboost();
		facebookManager.detachActivity();
		removeMessageHandler(this);
		// Cleared only if it still points here, so a newer activity that already stored itself in
		// its own onCreate is kept.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		facebookManager.saveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		facebookManager.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Chartboost gets the back key first; if it returns true, for example after closing a
		// showing ad, the activity stays open.
		if (!chartboostManager.handleBackPressed())
			super.onBackPressed();
	}

	public void addMessageHandler(MessageHandler handler)
	{
		// contains compares with equals, so a handler registered twice is kept once and is asked
		// once per message.
		if (!messageHandlers.contains(handler))
			messageHandlers.add(handler);
	}

	public void removeMessageHandler(MessageHandler handler)
	{
		messageHandlers.remove(handler);
	}

	public void registerMessageHandler(MessageHandler handler)
	{
		addMessageHandler(handler);
	}

	public void unregisterMessageHandler(MessageHandler handler)
	{
		removeMessageHandler(handler);
	}

	/** Called by the game: packs what and its args (arg0, arg1, ...) and dispatches them on the main thread. */
	public static void sendMessage(String what, Object... args)
	{
		// Even with zero delay the work is posted, so no handler runs inside this call and the
		// caller must let the main looper run.
		dispatchLater(0, what, args);
	}

	public static void sendDelayedMessage(String what, long delayMillis)
	{
		dispatchLater(delayMillis, what);
	}

	private static void dispatchLater(long delayMillis, String what, Object... args)
	{
		final Bundle data = new Bundle();
		data.putString("what", what);
		for (int i = 0; i < args.length; i++)
		{
			String key = "arg" + i;
			Object arg = args[i];
			// Boolean, Integer, Long and byte[] keep their types; any other object, such as a
			// Double, is stored as its toString text, and null as a null string. Handlers must
			// read each slot with the matching getter; for example ("X", "a", 2) gives arg0 the
			// string "a" and arg1 the int 2.
			if (arg instanceof Boolean)
				data.putBoolean(key, (Boolean)arg);
			else if (arg instanceof Integer)
				data.putInt(key, (Integer)arg);
			else if (arg instanceof Long)
				data.putLong(key, (Long)arg);
			else if (arg instanceof byte[])
				data.putByteArray(key, (byte[])arg);
			else
				data.putString(key, (arg == null) ? null : arg.toString());
		}

		mainHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				dispatchMessage(data);
			}
		}, delayMillis);
	}

	private static void dispatchMessage(Bundle data)
	{
		if (instance != null)
		{
			//Copied, as a handler may remove itself while handling
			for (MessageHandler handler : new ArrayList<MessageHandler>(instance.messageHandlers))
			{
				// The first handler that returns true ends the dispatch, and later handlers never
				// see that message.
				if (handler.handleMessage(data))
					return;
			}
		}

		// Reached when there is no live activity or when no handler claimed the message.
		Log.d("Horque", "Unhandled message: " + data.getString("what"));
	}

	public void showErrorMessage(String message)
	{
		new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).setMessage(message).setPositiveButton(R.string.ok_button, null).show();
	}

	@Override
	public boolean handleMessage(Bundle data)
	{
		if (data.getString("what").equals("LAUNCH_WEB_IN_APP"))
		{
			// arg0 is read as a Long and narrowed to int, and arg1 is the URL. The result comes
			// back through onActivityResult, which hands it to facebookManager.
			int requestCode = (int)data.getLong("arg0");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.setData(Uri.parse(data.getString("arg1")));
			startActivityForResult(intent, requestCode);
			return true;
		}

		return false;
	}
}
