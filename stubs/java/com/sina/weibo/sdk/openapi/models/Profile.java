// Stand-in for the Weibo SDK's user model, read from a JSON answer of Weibo's API.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
    public String id;
    public String name;
    public String email;

    /**
     * Returns null when the answer is not a JSON object.
     */
    public static Profile parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Profile profile = new Profile();
            profile.id = object.optString("idstr", object.optString("id"));
            profile.name = object.optString("screen_name", object.optString("name"));
            profile.email = object.optString("email");
            return profile;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
