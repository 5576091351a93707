/*
 * Static native entry points into the game's library, through which Java answers and notifies the
 * game.
 */
package com.privera.android.horque;

/**
 * The bridge to the game's native library.
 */
public class NativeBindings
{
	/**
	 * Runs the first time the class is used, so the library is loaded before any native method is
	 * called.
	 */
	static
	{
		System.loadLibrary("horque");
	}

	public static native void SendNativeMessage(String what, Object... args);

	public static native void PostNativeResult(boolean result);

	public static native void PostNativeResult(String result);

	public static native String At(int index);

	public static native String GetThirdpartyId(String name);

	public static native String GetAppVersion();
}
