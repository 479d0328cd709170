/*
 * Wraps a response body as a JSONObject and reads fields from it, returning defaults instead of
 * throwing. The raw string is kept separately so that getJsonList can reread a body that is a JSON
 * array, which the object parse rejects. The setters write into the same object that the getters
 * read.
 */
package com.zenreren.yougouadmin.presenter.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMessage {

    private JSONObject jsonObject = new JSONObject();
    private String json;

    public NetMessage() {
        jsonObject = new JSONObject();
    }

    public NetMessage(String json) {
        if (json != null) {
            try {
                // The raw text is stored before parsing, so an unparsable or array-shaped body
                // keeps json set while jsonObject stays the empty initial object.
                this.json = json;
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setJson(String json){
        this.json = json;
        try {
            // If parsing fails, jsonObject keeps its previous content.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCode(int code) {
        try {
            // This writes under MyState, not code, so it does not change what getSuccess reports.
            jsonObject.put(KEY.KEY_STATE, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMsg(String msg) {
        try {
            jsonObject.put(KEY.ATTACH_TEXT_KEY, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(String data) {
        try {
            jsonObject.put(KEY.RESPONSE_DATA_KEY, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getSuccess() {
        boolean result = VALUE.RESULT_FAILURE;
        try {
            // Returns true only for an integer code of 0: {"code":0} gives true, while {"code":1}
            // or a missing code gives false.
            int code = jsonObject.getInt(KEY.KEY_SUCCESS);
            if (code == 0) {
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean getMsg() {
        boolean msg = false;
        try {
            msg = jsonObject.getBoolean("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public String getData() {
        String data = null;
        try {
            // A nested object or array comes back as its JSON text; a missing key gives null.
            data = jsonObject.getString(KEY.RESPONSE_DATA_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getJson() {
        return jsonObject == null ? null : jsonObject.toString();
    }

    public String getJsonList(){
        String jsonlist=null;
        if (json != null) {
            try {
                // Parses the raw string rather than jsonObject, so an object-shaped body gives
                // null.
                JSONArray arrays=new JSONArray(json);
                jsonlist=arrays.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonlist;
    }
    public String getData(String key) {
        String data = null;
        // The has check returns null for an absent key without printing a stack trace.
        if(jsonObject.has(key)){
            try {
                data=jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public interface VALUE {
        String RESULT_SUCCESS = "Success";
        boolean RESULT_FAILURE = false;
    }

    public interface KEY {
        String KEY_STATE = "MyState";
        String KEY_SUCCESS = "code";
        String ATTACH_TEXT_KEY = "attach_text";
        String RESPONSE_DATA_KEY = "result";
    }
}
