package server;

import com.google.gson.JsonObject;

import server.im.YunxinImPeer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the yunxin IM login on the stand-in backend. They issue IM sessions, and the IM
 * peer accepts a 0006 login only with a session issued here:
 * - /yunxin-web/client/sessionAuth.do: for the logged-in member (authId cookie) a session and
 *   the socket host, {"body":{"resultCode":"1",...}}; not logged in gives resultCode "0".
 * - /yunxin-web/client/customerIdentity.do: for userId with a third-party token a session and a
 *   refresh token, {"code":"1000","data":{...}}; without a token code "2004".
 * - /yunxin-web/client/customerIdentityRefresh.do: a new session for a known refresh token, else
 *   code "2002".
 */
public final class YunxinEndpoints {

    private YunxinEndpoints() {
    }

    public static void register(final BackendServer server, final YunxinImPeer peer) {
        final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
        final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
        peer.setSessionCheck((user, session) -> session != null && session.equals(sessions.get(user)));

        server.register("/yunxin-web/client/sessionAuth.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject body = new JsonObject();
            if (custNum == null) {
                body.addProperty("resultCode", "0");
            } else {
                body.addProperty("resultCode", "1");
                body.addProperty("sessionId", open(sessions, custNum));
                body.addProperty("userId", custNum);
                body.addProperty("conUrl", "127.0.0.1");
            }
            JsonObject answer = new JsonObject();
            answer.add("body", body);
            return BackendServer.Response.json(answer);
        });

        server.register("/yunxin-web/client/customerIdentity.do", request -> {
            String userId = request.param("userId", "");
            if (userId.isEmpty() || request.param("thirdToken", "").isEmpty()) {
                return BackendServer.Response.json(code("2004", null));
            }
            return BackendServer.Response.json(code("1000", identity(sessions, refreshTokens, userId)));
        });

        server.register("/yunxin-web/client/customerIdentityRefresh.do", request -> {
            String userId = request.param("userId", "");
            String refreshToken = request.param("refreshToken", "");
            if (userId.isEmpty() || !refreshToken.equals(refreshTokens.get(userId))) {
                return BackendServer.Response.json(code("2002", null));
            }
            return BackendServer.Response.json(code("1000", identity(sessions, refreshTokens, userId)));
        });
    }

    private static String open(Map<String, String> sessions, String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(userId, session);
        return session;
    }

    private static JsonObject identity(Map<String, String> sessions, Map<String, String> refreshTokens, String userId) {
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(userId, refreshToken);
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", open(sessions, userId));
        data.addProperty("userId", userId);
        data.addProperty("refreshToken", refreshToken);
        return data;
    }

    private static JsonObject code(String code, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
