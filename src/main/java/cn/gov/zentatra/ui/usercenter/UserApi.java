package cn.gov.zentatra.ui.usercenter;

import android.content.Context;

import cn.gov.zentatra.config.AppConfigModule;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The user centre service: validation codes, register, sign-in and account changes, as form posts
 * to {@code user/<call>} under the app API's base URL ({@link AppConfigModule#BASE_URL_PROPERTY}).
 * Each call blocks until the reply comes (the screens make them on threads of their own) and gives
 * null (false for {@link #isPhoneRegistered}) when the service can't be reached.
 */
public class UserApi {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** The user with {@code resultCode} and {@code errorMessage}; signed in (0), its fields and password too. */
    public static User login(Context context, String account, String password) {
        ApiResponse response = post("login", "account", account, "password", password);
        if (response == null) {
            return null;
        }
        User user = response.resultCode == 0 ? User.fromJson(response.data) : new User();
        user.resultCode = response.resultCode;
        user.errorMessage = response.errorMessage;
        user.password = password;
        return user;
    }

    public static boolean isPhoneRegistered(Context context, String phone) {
        ApiResponse response = post("registered", "phone", phone);
        return response != null && response.resultCode == 0 && "true".equals(response.data);
    }

    /** Has a validation code sent to the phone; type "0" to register, "1" for an account change. */
    public static ApiResponse requestValidCode(Context context, String phone, String type) {
        return post("validcode", "phone", phone, "type", type);
    }

    public static ApiResponse sendValidateCode(Context context, String phone, String type) {
        return requestValidCode(context, phone, type);
    }

    /** On success {@code data} is "userId,key". */
    public static ApiResponse register(Context context, String phone, String password, String validCode) {
        return post("register", "phone", phone, "password", password, "code", validCode);
    }

    public static ApiResponse resetPassword(Context context, String phone, String validCode, String password) {
        return post("resetpassword", "phone", phone, "code", validCode, "password", password);
    }

    public static ApiResponse updateNickName(Context context, String userId, String nickName) {
        return post("nickname", "userId", userId, "nickName", nickName);
    }

    public static ApiResponse updatePassword(Context context, String userId, String oldPassword, String newPassword) {
        return post("password", "userId", userId, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static ApiResponse updatePhone(Context context, String userId, String phone, String validCode, String password) {
        return post("phone", "userId", userId, "phone", phone, "code", validCode, "password", password);
    }

    /** Posts the name/value pairs as a form; the reply, or null when there is none. */
    private static ApiResponse post(String call, String... fields) {
        String url = System.getProperty(AppConfigModule.BASE_URL_PROPERTY, "https://www.mapservice.example/service/") + "user/" + call;
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.isSuccessful() ? ApiResponse.parse(response.body().string()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
