/*
 * Connects native-side messages to the Chartboost interstitial SDK and reports ad events back to
 * native code. init must run first. It takes the shared Chartboost instance, configures it with
 * values from NativeBindings.At, starts a session and registers for messages. startChartboost,
 * stopChartboost and destroyChartboost then forward activity lifecycle calls to the SDK, and
 * destroyChartboost also unregisters. Incoming messages check for, show or cache an interstitial,
 * and the delegate callbacks forward failure, dismiss, close and click events as native messages.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeBindings;
import com.privera.android.horque.MessageHandler;

public class ChartboostManager implements ChartboostDelegate, MessageHandler
{
	/**
	 * Null until init runs; every other method dereferences it, so init must be called before any
	 * of them.
	 */
	private Chartboost chartboost = null;
	private HorqueActivity activity = null;
	
	public void init(HorqueActivity currentActivity)
	{
		activity = currentActivity;
		
		//Create Chartboost
		chartboost = Chartboost.sharedChartboost();
		
		//Configure Chartboost
		String appId = NativeBindings.At(33927217);
		String appSignature = NativeBindings.At(389185);
		// Passing this as the delegate routes the SDK's interstitial and more-apps callbacks to
		// the methods below.
		chartboost.onCreate(activity, appId, appSignature, this);
		chartboost.startSession();
		
		// Registered last, so no message can arrive before the SDK is configured and its session
		// has started.
		activity.registerMessageHandler(this);
	}
	
	public void startChartboost()
	{
		//Notify Chartboost of app start
		chartboost.onStart(activity);
	}
	
	public void stopChartboost()
	{
		//Notify Chartboost of app stop
		chartboost.onStop(activity);
	}
	
	public void destroyChartboost()
	{
		// Unregistered before the SDK teardown so no message reaches chartboost after onDestroy.
		activity.unregisterMessageHandler(this);
		
		//Notify Chartboost of activity close
		chartboost.onDestroy(activity);
	}
	
	public boolean handleBackPressed()
	{
		//Prevent activity from closing if an ad is on screen 
		return chartboost.onBackPressed();
	}
	
	@Override
	public boolean handleMessage(Bundle data)
	{
		// rc becomes true only for the three ad commands, which marks the message as consumed; any
		// other message returns false.
		boolean rc = false;
		
		// "what" names the command and "arg0" the ad location; a bundle without "what" throws here
		// because equals is called on the result.
		String message = data.getString("what");
		if (message.equals("IS_CHARTBOOST_AD_AVAILABLE"))
		{
			rc = true;
			
			String location = data.getString("arg0");
			// An empty location selects the SDK's no-argument overload rather than a named
			// location; a missing arg0 (null) would throw.
			if (location.equals(""))
				NativeBindings.PostNativeResult(chartboost.hasCachedInterstitial());
			else 
				NativeBindings.PostNativeResult(chartboost.hasCachedInterstitial(location));
		}
		else if (message.equals("SHOW_CHARTBOOST_AD"))
		{
			rc = true;
			
			String location = data.getString("arg0");
			if (location.equals(""))
				chartboost.showInterstitial();
			else 
				chartboost.showInterstitial(location);
		}
		else if (message.equals("CACHE_CHARTBOOST_AD"))
		{
			rc = true;
			
			String location = data.getString("arg0");
			if (location.equals(""))
				chartboost.cacheInterstitial();
			else 
				chartboost.cacheInterstitial(location);
		}
	
		return rc;
	}
	
	/**
	 * Caching and showing are not reported to native code, which can ask about availability
	 * through IS_CHARTBOOST_AD_AVAILABLE instead.
	 */
	@Override
	public void didCacheInterstitial(String location) 
	{ 
		//NOOP 
	}

	@Override
	public void didFailToLoadInterstitial(String location) 
	{ 
		// The location is not forwarded, so native code cannot tell which location failed.
		NativeBindings.SendNativeMessage("CHARTBOOST_AD_FAIL");
	}

	@Override
	public void didDismissInterstitial(String location) 
	{ 
		NativeBindings.SendNativeMessage("CHARTBOOST_AD_DISMISSED");
	}

	@Override
	public void didCloseInterstitial(String location) 
	{ 
		NativeBindings.SendNativeMessage("CHARTBOOST_AD_CLOSED");
	}

	@Override
	public void didClickInterstitial(String location) 
	{ 
		NativeBindings.SendNativeMessage("CHARTBOOST_AD_CLICKED");
	}

	@Override
	public void didShowInterstitial(String location) 
	{
		// NOOP		
	}
	
	/**
	 * Every more-apps request and display is allowed, and every more-apps event is ignored.
	 */
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() { return true; }

	@Override
	public boolean shouldRequestMoreApps() { return true; }

	@Override
	public boolean shouldDisplayMoreApps() { return true; }
	
	@Override
	public void didFailToLoadMoreApps() { /* NOOP */ }

	@Override
	public void didCacheMoreApps() 	{ /* NOOP */ }

	@Override
	public void didDismissMoreApps() { /* NOOP */ }

	@Override
	public void didCloseMoreApps() { /* NOOP */ }

	@Override
	public void didClickMoreApps() { /* NOOP */ }

	@Override
	public void didShowMoreApps() { /* NOOP */ }

	/**
	 * Interstitials are allowed in the first session and at every location, with no filtering
	 * here.
	 */
	@Override
	public boolean shouldRequestInterstitialsInFirstSession() { return true; }

	@Override
	public boolean shouldDisplayInterstitial(String location) { return true; }

	@Override
	public boolean shouldRequestInterstitial(String location) { return true; }
}
