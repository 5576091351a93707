/* Stand-in for the Swrve SDK (an analytics and messaging service, not rebuilt), under the
 * obfuscated name the code calls: start, the started instance, events and shutdown. */
package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import standin.StandInData;

public class w {
    /** The run's started SDK and its messaging, if any. */
    static class State {
        w sdk;
        boolean messaging;
    }

    static State state() {
        return StandInData.shared("swrve", State::new);
    }

    /** Starts the SDK for the game and user. */
    public static void a(Context context, int gameId, String apiKey, String userId, com.swrve.sdk.a.a config) {
        state().sdk = new w();
        Log.i("Swrve", "started game " + gameId + " for user " + userId);
    }

    /** The started SDK, or null. */
    public static w a() {
        return state().sdk;
    }

    /** Sends an event with its payload. */
    public static void a(String name, Map<String, String> payload) {
        Log.i("Swrve", "event " + name + " " + payload);
    }

    /** Shuts the SDK down. */
    public static void b() {
        state().sdk = null;
        Log.i("Swrve", "shut down");
    }
}
