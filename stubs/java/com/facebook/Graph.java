/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.JsonGraphObject;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInData;

/** The stand-in's social graph, keyed by Graph path. */
final class Graph {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Graph() {
    }

    /** Runs work on the main looper after the caller returns, as the SDK's answers arrive. */
    static void later(Runnable work) {
        mainHandler.post(work);
    }

    static Response answer(Session session, String path, Bundle params, HttpMethod method) {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("No open session"));
        }
        if (method == HttpMethod.POST) {
            JSONObject result = new JSONObject();
            put(result, "id", post(path, params));
            return new Response(new JsonGraphObject(result), null);
        }
        JSONObject node = StandInData.section("facebook").optJSONObject(path);
        if (node == null && path.startsWith("me/likes/")) {
            node = likesWithId(path.substring("me/likes/".length()));
        }
        if (node == null) {
            return new Response(null, new FacebookRequestError("Unknown path: " + path));
        }
        return new Response(new JsonGraphObject(node), null);
    }

    /** Those of me/likes with the given id. */
    private static JSONObject likesWithId(String id) {
        JSONObject likes = StandInData.section("facebook").optJSONObject("me/likes");
        if (likes == null) {
            return null;
        }
        JSONArray data = likes.optJSONArray("data");
        JSONArray matching = new JSONArray();
        for (int i = 0; data != null && i < data.length(); i++) {
            if (id.equals(data.optJSONObject(i).optString("id"))) {
                matching.put(data.optJSONObject(i));
            }
        }
        JSONObject result = new JSONObject();
        put(result, "data", matching);
        return result;
    }

    /** Stores the parameters as a new item of the path's data; byte arrays by their length. */
    static String post(String path, Bundle params) {
        JSONObject facebook = StandInData.section("facebook");
        JSONObject edge = facebook.optJSONObject(path);
        if (edge == null) {
            edge = new JSONObject();
            put(facebook, path, edge);
        }
        JSONArray data = edge.optJSONArray("data");
        if (data == null) {
            data = new JSONArray();
            put(edge, "data", data);
        }
        String id = path.replace('/', '_') + "_" + (data.length() + 1);
        JSONObject item = new JSONObject();
        put(item, "id", id);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                put(item, key, value instanceof byte[] ? ((byte[]) value).length : value);
            }
        }
        data.put(item);
        return id;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
