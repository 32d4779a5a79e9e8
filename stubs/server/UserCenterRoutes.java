/*
 * handle parses the form body, takes the call from the last path segment and answers 404 when
 * answer gives null, for an unknown call or a JSON error. answer finds the account by userId when
 * the form has one, else by phone, before the call's own checks. Each code check consumes the code
 * with remove(phone, code), so a code passes once and only for its phone, and a wrong code leaves
 * it in place.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the user centre service (validation codes by SMS, register, sign-in, account changes),
 * which is not reachable here: the form posts of {@code UserApi} under /service/user/ of
 * {@link MapApiServer}. Accounts and codes are kept in memory and each call is answered from its
 * fields. A code "sent" to a phone is kept in {@link #sentCodes}, where a test reads it as the
 * phone's owner would; it is used up by the call it lets through.
 */
public class UserCenterRoutes implements HttpHandler {

    public static class Account {
        public final String userId;
        public final String key = UUID.randomUUID().toString();
        public volatile String phone;
        public volatile String password;
        public volatile String userName;

        public Account(String userId, String phone, String password) {
            this.userId = userId;
            this.phone = phone;
            this.password = password;
            this.userName = phone;
        }
    }

    /** Accounts by user id. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last code sent to each phone. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1001);
    private final Random random = new Random();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(MapApiServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (JSONException e) {
            reply = null;
        }
        if (reply == null) {
            MapApiServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            MapApiServer.send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String call, Map<String, String> form) throws JSONException {
        String phone = form.get("phone");
        Account account = form.containsKey("userId") ? accounts.get(form.get("userId")) : byPhone(phone);
        switch (call) {
            case "registered":
                return result(0, "", String.valueOf(account != null));
            case "validcode":
                sentCodes.put(phone, String.format("%04d", random.nextInt(10000)));
                return result(0, "", "");
            case "login":
                account = byPhone(form.get("account"));
                if (account == null || !account.password.equals(form.get("password"))) {
                    return result(1, "账号或密码错误", "");
                }
                return result(0, "", new JSONObject().put("userId", account.userId).put("loginName", account.phone)
                        .put("userName", account.userName).put("key", account.key).toString());
            case "register":
                if (account != null) {
                    return result(1, "该手机号已注册", "");
                }
                if (!useCode(phone, form.get("code"))) {
                    return result(1, "验证码错误", "");
                }
                account = new Account(String.valueOf(nextId.getAndIncrement()), phone, form.get("password"));
                accounts.put(account.userId, account);
                return result(0, "", account.userId + "," + account.key);
            case "resetpassword":
                if (account == null) {
                    return status(1, "该手机号未注册");
                }
                if (!useCode(phone, form.get("code"))) {
                    return status(1, "验证码错误");
                }
                account.password = form.get("password");
                return status(0, "");
            case "nickname":
                if (account == null) {
                    return status(1, "用户不存在");
                }
                account.userName = form.get("nickName");
                return status(0, "");
            case "password":
                if (account == null || !account.password.equals(form.get("oldPassword"))) {
                    return status(1, "原密码错误");
                }
                account.password = form.get("newPassword");
                return status(0, "");
            case "phone":
                if (account == null || !account.password.equals(form.get("password"))) {
                    return status(1, "密码错误");
                }
                if (byPhone(phone) != null) {
                    return status(1, "该手机号已注册");
                }
                if (!useCode(phone, form.get("code"))) {
                    return status(1, "验证码错误");
                }
                account.phone = phone;
                return status(0, "");
            default:
                return null;
        }
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private boolean useCode(String phone, String code) {
        return code != null && sentCodes.remove(phone, code);
    }

    /** The reply shape of login, register and the code calls. */
    private static String result(int resultCode, String errorMessage, String data) throws JSONException {
        return new JSONObject().put("resultCode", resultCode).put("errorMessage", errorMessage).put("data", data).toString();
    }

    /** The reply shape of the account changes. */
    private static String status(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).toString();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
