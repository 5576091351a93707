/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook.model;

import org.json.JSONObject;

/** A graph object or user read from the stand-in's graph. */
public class JsonGraphObject implements GraphUser {
    private final JSONObject json;

    public JsonGraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    public String getId() {
        return json.optString("id", null);
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getBirthday() {
        return json.optString("birthday", null);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
