package cn.gov.zentatra.ui.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the user centre (or feedback) service. Login, register and validation-code replies
 * carry {@code resultCode}/{@code errorMessage}/{@code data}, the others {@code code}/{@code message};
 * both pairs of names hold the reply's values, whichever shape it came in. 0 is success.
 */
public class ApiResponse {
    public int code = -1;
    public int resultCode = -1;
    public String message;
    public String errorMessage;
    public String data;

    /** The reply, or null when it is no JSON object. */
    public static ApiResponse parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ApiResponse response = new ApiResponse();
            response.code = response.resultCode = object.optInt("resultCode", object.optInt("code", -1));
            response.message = response.errorMessage = object.has("errorMessage")
                    ? object.optString("errorMessage") : object.optString("message");
            response.data = object.optString("data");
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
