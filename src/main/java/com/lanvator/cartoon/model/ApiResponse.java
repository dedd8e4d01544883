package com.lanvator.cartoon.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private int code;

    private String entities;

    private String state;

    public ApiResponse() {
    }

    public ApiResponse(int code, String state) {
        this.setCode(code);
        this.setState(state);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEntities() {
        return entities;
    }

    public void setEntities(String entities) {
        this.entities = entities;
    }

    // Parses a response of the form {"Code": ..., "State": ..., "List": ...}; parse errors propagate as JSONException.
    public static ApiResponse fromJson(String json) throws JSONException {
        // Mapping null to "" makes the JSONObject constructor throw JSONException, which is
        // rethrown below, instead of failing on null.
        json = json == null ? "" : json;

        ApiResponse response = new ApiResponse();

        JSONObject jobj = null;
        try {

            jobj = new JSONObject(json);

            response.setCode(jobj.getInt("Code"));
            response.setState(jobj.getString("State"));

            // List is read only when the parsed object holds that key; otherwise entities stays
            // null. getString returns an
            // array or object as its JSON text.
            if (jobj.has("List")) {
                response.setEntities(jobj.getString("List"));
            }

        } catch (Throwable ex) {
            // Declared as a return value so that the throw statement compiles.
            throw ApiResponse.<RuntimeException>sneakyThrow(ex);
        }

        return response;
    }

    @Override
    public String toString() {
        // Values are inserted as they are, so a null entities prints as the quoted text null.
        return "{" +
                "\"code\":" + code +
                ",\"state\":\"" + state + '\"' +
                ",\"entities\":\"" + entities + '\"' +
                '}';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
