/*
 * Downloads a URL into a file on a new thread and reports the outcome to the game from the main
 * thread. download starts the thread, fetch does the blocking HTTP copy, and the result is posted
 * back through mainHandler, so SendNativeMessage always runs on the UI thread.
 */
package com.privera.android.horque;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//NOTE: Fetches an image off the main thread into a file, then tells the game
//with DOWNLOAD_IMAGE_FINISHED (success, path, downloadId).
public class ImageDownloader
{
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void download(final String url, final File destination, final String downloadId)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final boolean success = fetch(url, destination);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						NativeBindings.SendNativeMessage("DOWNLOAD_IMAGE_FINISHED", success, destination.getPath(), downloadId);
					}
				});
			}
		}).start();
	}

	private static boolean fetch(String url, File destination)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
			try
			{
				// Any status other than 200, such as 404, fails before the destination file is
				// opened.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return false;

				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(destination);
				try
				{
					byte[] buffer = new byte[8192];
					// read returns -1 at end of stream, and each pass writes only the n bytes that
					// were actually read.
					for (int n = in.read(buffer); n != -1; n = in.read(buffer))
						out.write(buffer, 0, n);
				}
				finally
				{
					out.close();
					in.close();
				}
				return true;
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (Exception e)
		{
			Log.d("Horque", "<<< DOWNLOAD >>> " + url + " failed: " + e);
			// Removes any partial file, so a failed download leaves nothing at the destination;
			// the game is still given that path, with success false.
			destination.delete();
			return false;
		}
	}
}
