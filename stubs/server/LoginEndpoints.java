package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Endpoints of the login part on the stand-in backend: the password login with its verification
 * flow (three wrong passwords ask for the slide or picture check, five lock the account), the
 * picture codes, the risk checks and SMS codes of the phone login (rdsy, AES-encrypted blocks),
 * the SMS code check and token login (an unknown phone registers), union logins with binding to a phone, the Alipay
 * sign, the invitation code and the customer service address. Sent SMS codes and picture codes are
 * kept in outboxes: the phone and the eye of the user.
 */
final class LoginEndpoints {

    static final int VERIFY_AFTER = 3;
    static final int LOCK_AFTER = 5;

    private static final Map<BackendServer, LoginEndpoints> BY_SERVER = new ConcurrentHashMap<BackendServer, LoginEndpoints>();

    private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> pictureCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String[]> smsByTicket = new ConcurrentHashMap<String, String[]>();
    private final Map<String, String> smsOutbox = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> smsCount = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> unionAccounts = new ConcurrentHashMap<String, String>();
    private final Map<String, String> bindTickets = new ConcurrentHashMap<String, String>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private LoginEndpoints() {
    }

    /** The last SMS code sent to a phone (what the phone shows its user). */
    static String smsSentTo(BackendServer server, String phone) {
        return BY_SERVER.get(server).smsOutbox.get(phone);
    }

    /** The code of a picture (what the user reads off it). */
    static String pictureCode(BackendServer server, String uuid) {
        return BY_SERVER.get(server).pictureCodes.get(uuid);
    }

    static void register(final BackendServer server) throws java.io.IOException {
        final LoginEndpoints state = new LoginEndpoints();
        BY_SERVER.put(server, state);
        final DataSet data = server.getData();
        final JsonObject settings = data.object("login");
        // members who are not yet SoDa members (they still have an invitation code to enter)
        for (JsonElement user : settings.getAsJsonArray("users")) {
            data.get("users").getAsJsonArray().add(user.deepCopy());
        }
        for (Map.Entry<String, JsonElement> entry : settings.getAsJsonObject("unionAccounts").entrySet()) {
            state.unionAccounts.put(entry.getKey(), entry.getValue().getAsString());
        }

        // password login
        server.register("/ids/appLogin", request -> {
            String userName = request.param("username", "");
            JsonObject user = user(data, "userName", userName);
            int failed = state.failures.getOrDefault(userName, 0);
            JsonObject answer = new JsonObject();
            if (failed >= LOCK_AFTER) {
                answer.addProperty("errorCode", "lockedBySelf");
                answer.addProperty("snapshotId", "lock-" + userName);
                return BackendServer.Response.json(answer);
            }
            if (failed >= VERIFY_AFTER && !state.verified(request)) {
                answer.addProperty("errorCode", "needVerifyCode");
                answer.addProperty("isUseSlideVerifycode", true);
                answer.addProperty("isIarVerifyCode", false);
                return BackendServer.Response.json(answer);
            }
            String password = request.param("password", "");
            if ("true".equals(request.param("pwdEncrypted", ""))) {
                password = state.decryptRsa(settings, password);
            }
            if (user == null || !user.get("password").getAsString().equals(password)) {
                failed++;
                state.failures.put(userName, failed);
                answer.addProperty("errorCode", failed >= LOCK_AFTER ? "lockedBySelf" : "badPassword.msg2");
                answer.addProperty("remainTimes", LOCK_AFTER - failed);
                answer.addProperty("snapshotId", "lock-" + userName);
                return BackendServer.Response.json(answer);
            }
            state.failures.remove(userName);
            return state.loggedIn(server, user.get("custNum").getAsString());
        });

        // a picture code under a uuid: four digits drawn without fonts
        server.register("/ids/vcs/image.do", request -> {
            String code = String.format("%04d", state.random.nextInt(10000));
            state.pictureCodes.put(request.param("uuid", ""), code);
            return BackendServer.Response.bytes("image/png", picture(code));
        });

        // risk check before a code is sent: three codes to one phone ask for the slide check
        server.register("/rdsy/needVerifyCode.do", request -> {
            JsonObject block = rdsyBlock(settings, request);
            JsonObject body = block.getAsJsonObject("data");
            String phone = body != null && body.has("userName") ? body.get("userName").getAsString() : "";
            boolean slide = state.smsCount.getOrDefault(phone, 0) >= VERIFY_AFTER
                    || state.failures.getOrDefault(phone, 0) >= VERIFY_AFTER;
            JsonObject payload = new JsonObject();
            payload.addProperty("riskType", slide ? "isSlideVerifyCode" : "isNullVerifyCode");
            payload.addProperty("ticket", UUID.randomUUID().toString());
            return rdsyAnswer(settings, "COMPLETE", "0", "", payload);
        });

        // an SMS code to a phone; after three, only with a slide trace
        server.register("/rdsy/sendCode.do", request -> {
            JsonObject block = rdsyBlock(settings, request);
            String phone = block.has("phoneNum") ? block.get("phoneNum").getAsString() : "";
            int sent = state.smsCount.getOrDefault(phone, 0);
            JsonObject payload = new JsonObject();
            if (!phone.matches("1\\d{10}")) {
                return rdsyAnswer(settings, "FAIL", "phoneError", "wrong phone number", payload);
            }
            String riskType = block.has("riskType") ? block.get("riskType").getAsString() : "";
            String code = block.has("code") ? block.get("code").getAsString() : "";
            if (sent >= VERIFY_AFTER && !("isSlideVerifyCode".equals(riskType) && slideOk(code))) {
                payload.addProperty("riskType", "isSlideVerifyCode");
                payload.addProperty("ticket", UUID.randomUUID().toString());
                return rdsyAnswer(settings, "NEED_VERIFY", "needVerifyCode", "slide to verify", payload);
            }
            String smsCode = String.format("%06d", state.random.nextInt(1000000));
            String ticket = UUID.randomUUID().toString();
            state.smsByTicket.put(ticket, new String[]{phone, smsCode});
            state.smsOutbox.put(phone, smsCode);
            state.smsCount.put(phone, sent + 1);
            payload.addProperty("ticket", ticket);
            payload.addProperty("seqNum", sent + 1);
            payload.addProperty("lessTimes", 10 - sent - 1);
            payload.addProperty("riskType", "isNullVerifyCode");
            return rdsyAnswer(settings, "COMPLETE", "0", "", payload);
        });

        // SMS code check: the code sent under the ticket gives an access token for the token
        // login; SLR_ERR_0005 for a member's phone, SLR_ERR_0006 for a phone that will register
        server.register("/smsLogin/rdsy/checkLoginAccount.do", request -> {
            String phone = state.decryptRsa(settings, request.param("phoneNumber", ""));
            String[] sent = state.smsByTicket.get(request.param("ticket", ""));
            JsonObject answer = new JsonObject();
            if (sent == null || !sent[0].equals(phone) || !sent[1].equals(request.param("smsCode", ""))) {
                answer.addProperty("code", "SLR_ERR_0002");
                answer.addProperty("msg", "wrong SMS code");
                return BackendServer.Response.json(answer);
            }
            state.smsByTicket.remove(request.param("ticket", ""));
            String token = UUID.randomUUID().toString();
            state.accessTokens.put(token, phone);
            answer.addProperty("code", user(data, "userName", phone) == null ? "SLR_ERR_0006" : "SLR_ERR_0005");
            answer.addProperty("acessToken", token);
            return BackendServer.Response.json(answer);
        });

        // token login: an unknown phone registers; the answer comes after a redirect
        server.register("/smsLogin/checkTokenRegAndLogin.do", request -> {
            String phone = state.accessTokens.remove(request.param("acessToken", ""));
            if (phone == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("success", false);
                answer.addProperty("code", "0");
                return BackendServer.Response.json(answer);
            }
            JsonObject user = user(data, "userName", phone);
            if (user == null) {
                user = newUser(data, phone);
            }
            String session = server.getSessions().open(user.get("custNum").getAsString());
            return BackendServer.Response.status(302, "").header("Location", "/smsLogin/tokenLoginDone.do?session=" + session);
        });

        server.register("/smsLogin/tokenLoginDone.do", request -> {
            String session = request.param("session", "");
            String custNum = server.getSessions().custNum(session);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", custNum != null);
            answer.addProperty("code", custNum != null ? "1" : "0");
            if (custNum == null) {
                return BackendServer.Response.json(answer);
            }
            JsonObject status = new JsonObject();
            status.addProperty("status", "1");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(status);
            answer.add("data", list);
            return BackendServer.Response.json(answer).cookie(Sessions.COOKIE, session, 86400).cookie("custno", custNum, 86400);
        });

        // union login with a sign-in service's token
        server.register("/ids/unionLogin.do", request -> {
            String unionId = request.param("oauth_provider", "") + ":" + request.param("token", "");
            String custNum = state.unionAccounts.get(unionId);
            if (custNum != null) {
                return state.loggedIn(server, custNum);
            }
            String bindTicket = UUID.randomUUID().toString();
            state.bindTickets.put(bindTicket, unionId);
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", "needBinding");
            answer.addProperty("isBinding", true);
            answer.addProperty("unionId", unionId);
            answer.addProperty("providerType", request.param("oauth_provider", ""));
            answer.addProperty("nickname", "");
            answer.addProperty("bindTicket", bindTicket);
            return BackendServer.Response.json(answer);
        });

        // binds the union account of a bind ticket to the member of a phone proven by an SMS code
        server.register("/ids/union/bindTicket.do", request -> {
            String unionId = state.bindTickets.get(request.param("bindTicket", ""));
            String[] sent = state.smsByTicket.get(request.param("smsTicket", ""));
            String phone = request.param("phoneNumber", "");
            JsonObject answer = new JsonObject();
            if (unionId == null) {
                answer.addProperty("errorCode", "bindTicketInvalid");
                return BackendServer.Response.json(answer);
            }
            if (sent == null || !sent[0].equals(phone) || !sent[1].equals(request.param("smsCode", ""))) {
                answer.addProperty("errorCode", "smsCodeError");
                return BackendServer.Response.json(answer);
            }
            state.bindTickets.remove(request.param("bindTicket", ""));
            state.smsByTicket.remove(request.param("smsTicket", ""));
            JsonObject user = user(data, "userName", phone);
            if (user == null) {
                user = newUser(data, phone);
            }
            state.unionAccounts.put(unionId, user.get("custNum").getAsString());
            return state.loggedIn(server, user.get("custNum").getAsString());
        });

        // the signed Alipay authorisation request
        server.register("/ids/alipay/authSign.do", request -> {
            String targetId = settings.get("alipayTargetPrefix").getAsString() + System.nanoTime();
            JsonObject signed = new JsonObject();
            signed.addProperty("target_id", targetId);
            signed.addProperty("sign", "sign=" + Integer.toHexString(targetId.hashCode()) + "&sign_type=RSA");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "success");
            answer.add("data", signed);
            return BackendServer.Response.json(answer);
        });

        // the logged-in member enters the invitation code of another member and so becomes one
        server.register("/supis-web/invite/private/submitInvitationCode.do", request -> {
            String custNum = request.loggedInCustNum();
            String code = request.param("invitationCode", "").trim();
            JsonObject members = data.object("soda_members");
            JsonObject answer = new JsonObject();
            String inviter = null;
            for (Map.Entry<String, JsonElement> entry : members.entrySet()) {
                if (code.equalsIgnoreCase(entry.getValue().getAsJsonObject().get("invitationCode").getAsString())) {
                    inviter = entry.getKey();
                }
            }
            if (custNum == null || inviter == null || inviter.equals(custNum) || members.has(custNum)) {
                answer.addProperty("code", "0");
                answer.addProperty("msg", custNum == null ? "not logged in"
                        : members.has(custNum) ? "already a member" : "unknown invitation code");
                return BackendServer.Response.json(answer);
            }
            JsonObject user = user(data, "custNum", custNum);
            JsonObject member = new JsonObject();
            String name = user.get("nickName").getAsString();
            member.addProperty("nickName", name);
            member.addProperty("phone", user.get("mobileNum").getAsString());
            member.addProperty("level", "V1");
            member.addProperty("headUrl", "/images/product_1.png");
            member.addProperty("invitationCode", (name + custNum.substring(custNum.length() - 2)).toUpperCase());
            member.addProperty("invitedBy", inviter);
            members.add(custNum, member);
            answer.addProperty("code", "1");
            return BackendServer.Response.json(answer);
        });

        server.register("/supis-web/config/customerServiceUrl.do", request -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("serviceUrl", server.getBaseUrl().replaceAll("/$", "") + settings.get("customerServiceUrl").getAsString());
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });
    }

    private BackendServer.Response loggedIn(BackendServer server, String custNum) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "success");
        return loggedIn(server, custNum, answer);
    }

    /** Opens a session (cookies authId and custno) with the answer. */
    private BackendServer.Response loggedIn(BackendServer server, String custNum, JsonObject answer) {
        answer.addProperty("custNum", custNum);
        return BackendServer.Response.json(answer)
                .cookie(Sessions.COOKIE, server.getSessions().open(custNum), 86400)
                .cookie("custno", custNum, 86400);
    }

    /**
     * The verification the login sent: a slide trace or the code of a picture.
     */
    private boolean verified(BackendServer.Request request) {
        String type = request.param("verifyCodeType", "");
        if ("SLIDE".equals(type)) {
            return slideOk(request.param("verifyCode", ""));
        }
        if ("IMAGE".equals(type)) {
            String code = pictureCodes.remove(request.param("verifyCode", ""));
            return code != null && code.equals(request.param("uuid", ""));
        }
        return false;
    }

    /**
     * "slide:<ms>:<points>:<x0>,<x1>,...": a drag of at least 300 ms and 3 points that moves
     * right only and ends at 100 per cent.
     */
    static boolean slideOk(String trace) {
        String[] parts = trace.split(":");
        if (parts.length != 4 || !"slide".equals(parts[0])) {
            return false;
        }
        try {
            String[] xs = parts[3].split(",");
            if (Long.parseLong(parts[1]) < 300 || Integer.parseInt(parts[2]) < 3 || xs.length != Integer.parseInt(parts[2])) {
                return false;
            }
            int last = -1;
            for (String x : xs) {
                int value = Integer.parseInt(x);
                if (value < last) {
                    return false;
                }
                last = value;
            }
            return last == 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String decryptRsa(JsonObject settings, String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(settings.get("privateKey").getAsString())));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
    }

    private static JsonObject rdsyBlock(JsonObject settings, BackendServer.Request request) throws Exception {
        Cipher cipher = rdsyCipher(settings, Cipher.DECRYPT_MODE);
        String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(request.param("_x_rdsy_block_", ""))), "UTF-8");
        return JsonParser.parseString(plain).getAsJsonObject();
    }

    private static BackendServer.Response rdsyAnswer(JsonObject settings, String status, String code, String msg,
                                                     JsonObject payload) throws Exception {
        JsonObject plain = new JsonObject();
        plain.addProperty("status", status);
        plain.addProperty("code", code);
        plain.addProperty("msg", msg);
        plain.add("data", payload);
        Cipher cipher = rdsyCipher(settings, Cipher.ENCRYPT_MODE);
        JsonObject answer = new JsonObject();
        answer.addProperty("_x_rdsy_resp_", Base64.getEncoder().encodeToString(cipher.doFinal(plain.toString().getBytes("UTF-8"))));
        return BackendServer.Response.json(answer);
    }

    private static Cipher rdsyCipher(JsonObject settings, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(settings.get("rdsyKey").getAsString().getBytes("UTF-8"), "AES"),
                new IvParameterSpec(settings.get("rdsyIv").getAsString().getBytes("UTF-8")));
        return cipher;
    }

    private static JsonObject user(DataSet data, String field, String value) throws Exception {
        if (value == null) {
            return null;
        }
        for (JsonElement element : data.get("users").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** A member registered by phone: custNum from the phone, no password. */
    private static JsonObject newUser(DataSet data, String phone) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userName", phone);
        user.addProperty("password", UUID.randomUUID().toString());
        user.addProperty("custNum", "71" + phone.substring(phone.length() - 8));
        user.addProperty("nickName", "user" + phone.substring(phone.length() - 4));
        user.addProperty("mobileNum", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        user.addProperty("email", "");
        user.addProperty("activityInfo", "");
        data.get("users").getAsJsonArray().add(user);
        return user;
    }

    /** Four digits, 3x5 pixel glyphs scaled by 6, dark on light. */
    private static byte[] picture(String code) throws Exception {
        String[] glyphs = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int scale = 6;
        BufferedImage image = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xEEEEEE);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = glyphs[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    int gx = scale + i * 4 * scale + (p % 3) * scale;
                    int gy = scale + (p / 3) * scale;
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB(gx + dx, gy + dy, 0x333333);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
