package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login sessions of the stand-in backend: a session cookie names the logged-in customer.
 */
public final class Sessions {
    public static final String COOKIE = "authId";

    private final Map<String, String> custNumByToken = new ConcurrentHashMap<String, String>();

    public String open(String custNum) {
        String token = UUID.randomUUID().toString().replace("-", "");
        custNumByToken.put(token, custNum);
        return token;
    }

    public void close(String token) {
        if (token != null) {
            custNumByToken.remove(token);
        }
    }

    public String custNum(String token) {
        return token == null ? null : custNumByToken.get(token);
    }
}
