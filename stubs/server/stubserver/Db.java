// Stand-in for the app's backend data: the server's state in memory, seeded from data.json beside it.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The server's state: a JSON tree (apps, users, sms, ...) that handlers read and change. */
public final class Db {
    private static Map<String, Object> root;
    private static final SecureRandom random = new SecureRandom();

    private Db() {
    }

    /** (Re)loads the seed file: system property stubserver.data, default stubs/server/data.json. */
    public static synchronized void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"))), StandardCharsets.UTF_8);
            root = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("stub server data file: " + e, e);
        }
    }

    /** A top-level object of the tree (created empty when absent). */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Object> map(String name) {
        return (Map<String, Object>) root.computeIfAbsent(name, k -> new java.util.LinkedHashMap<String, Object>());
    }

    /** A top-level list of records (created empty when absent). */
    @SuppressWarnings("unchecked")
    public static synchronized List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
    }

    /** The first record of a list whose field equals value, or null. */
    public static synchronized Map<String, Object> find(String name, String field, Object value) {
        for (Map<String, Object> item : list(name)) {
            if (value != null && value.toString().equals(String.valueOf(item.get(field)))) {
                return item;
            }
        }
        return null;
    }

    public static Map<String, Object> user(String username) {
        return find("users", "username", username);
    }

    /** The secret of an app id, or null when the app is unknown. */
    static synchronized String secret(String appid) {
        Object secret = appid == null ? null : map("apps").get(appid);
        return secret == null ? null : secret.toString();
    }

    /** Sends a new SMS code: kept for the check and written to the log, as a gateway would deliver it. */
    public static synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        map("sms").put(phone, code);
        StubServer.log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** True when code is the one last sent to phone; a matched code is used up. */
    public static synchronized boolean checkSms(String phone, String code) {
        Object sent = map("sms").get(phone);
        if (sent != null && sent.equals(code)) {
            map("sms").remove(phone);
            return true;
        }
        return false;
    }
}
