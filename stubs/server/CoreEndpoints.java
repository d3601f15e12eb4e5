/*
 * Registers handlers on the BackendServer that answer from the DataSet's JSON files. Login checks
 * the user's password in users.json, opens a session and sets the session cookie and custno cookie
 * for 86400 seconds. Logout closes the session and clears both cookies. Member info and coupon
 * claims find the member through the session's customer number. Coupon claims keep in-memory
 * counts per activity and per activity/member in one map, which every request shares and which is
 * guarded by synchronizing on it. Product links resolve to products.json entries by a digit code,
 * and images are served from the data folder with a type chosen by file extension.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Endpoints of the core SDK on the stand-in backend: login session, member info, coupon claims,
 * product links, images.
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // password login: opens a session (cookies authId and custno)
        server.register("/ids/login", request -> {
            JsonObject user = userBy(data, "userName", request.param("username", request.param("userName", "")));
            JsonObject answer = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(request.param("password", ""))) {
                answer.addProperty("code", "fail");
                answer.addProperty("msg", "wrong account or password");
                return BackendServer.Response.json(answer);
            }
            String custNum = user.get("custNum").getAsString();
            answer.addProperty("code", "success");
            answer.addProperty("custNum", custNum);
            return BackendServer.Response.json(answer)
                    .cookie(Sessions.COOKIE, server.getSessions().open(custNum), 86400)
                    .cookie("custno", custNum, 86400);
        });

        server.register("/ids/logout", request -> {
            server.getSessions().close(request.cookies.get(Sessions.COOKIE));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "success");
            return BackendServer.Response.json(answer).cookie(Sessions.COOKIE, "", 0).cookie("custno", "", 0);
        });

        // the logged-in member's base info
        server.register("/api/member/queryMemberBaseInfo.do", request -> {
            JsonObject user = userBy(data, "custNum", request.loggedInCustNum());
            JsonObject answer = new JsonObject();
            if (user == null) {
                answer.addProperty("code", "fail");
                answer.addProperty("msg", "not logged in");
                return BackendServer.Response.json(answer);
            }
            JsonObject base = user.deepCopy();
            base.remove("password");
            JsonObject result = new JsonObject();
            result.add("memberBaseInfo", base);
            answer.addProperty("code", "success");
            answer.add("result", result);
            return BackendServer.Response.json(answer);
        });

        // coupon claim: the logged-in member takes one coupon of the activity while stock lasts,
        // up to the activity's limit per member
        final Map<String, Integer> claimed = new HashMap<String, Integer>();
        server.register("/api/coupon/getEbuyCoupon.do", request -> {
            JsonObject answer = new JsonObject();
            JsonObject user = userBy(data, "custNum", request.loggedInCustNum());
            JsonObject coupon = null;
            for (JsonElement element : data.get("coupons").getAsJsonArray()) {
                JsonObject c = element.getAsJsonObject();
                if (c.get("actId").getAsString().equals(request.param("actId", ""))
                        && c.get("actKey").getAsString().equals(request.param("actKey", ""))) {
                    coupon = c;
                }
            }
            synchronized (claimed) {
                String actId = request.param("actId", "");
                int taken = claimed.getOrDefault(actId, 0);
                int mine = user == null ? 0 : claimed.getOrDefault(actId + "/" + user.get("custNum").getAsString(), 0);
                if (user == null) {
                    answer.addProperty("resultCode", "5015");
                    answer.addProperty("resultMsg", "please log in first");
                } else if (coupon == null) {
                    answer.addProperty("resultCode", "1001");
                    answer.addProperty("resultMsg", "no such coupon activity");
                } else if (taken >= coupon.get("stock").getAsInt()) {
                    answer.addProperty("resultCode", "4003");
                    answer.addProperty("resultMsg", "all coupons are taken");
                } else if (mine >= coupon.get("perUser").getAsInt()) {
                    answer.addProperty("resultCode", "4005");
                    answer.addProperty("resultMsg", "you already have this coupon");
                } else {
                    claimed.put(actId, taken + 1);
                    claimed.put(actId + "/" + user.get("custNum").getAsString(), mine + 1);
                    answer.addProperty("resultCode", "0");
                    answer.addProperty("resultMsg", coupon.get("name").getAsString());
                    answer.addProperty("couponNo", actId + "-" + (taken + 1));
                }
                if (user != null) {
                    answer.addProperty("mobileNum", user.get("mobileNum").getAsString());
                }
            }
            return BackendServer.Response.json(answer);
        });

        // product link to product: the commodity code is the last run of digits before ".html"
        // (or the productCode parameter) of the link
        server.register("/supis-web/commodity/transformLink.do", request -> {
            java.util.regex.Matcher matcher = java.util.regex.Pattern
                    .compile("(?:/(\\d+)\\.html|productCode=(\\d+))").matcher(request.param("link", ""));
            if (!matcher.find()) {
                JsonObject answer = result("0", null);
                answer.addProperty("msg", "not a product link");
                return BackendServer.Response.json(answer);
            }
            String code = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            JsonObject product = null;
            for (JsonElement element : data.get("products").getAsJsonArray()) {
                if (element.getAsJsonObject().get("commodityCode").getAsString().equals(code)) {
                    product = element.getAsJsonObject().deepCopy();
                }
            }
            if (product == null) {
                JsonObject answer = result("2", null);
                answer.addProperty("msg", "no product " + code);
                return BackendServer.Response.json(answer);
            }
            int size = request.intParam("picSize", 400);
            product.addProperty("picUrl", server.getBaseUrl() + "uimg/b2c/newcatentries/"
                    + product.get("supplierCode").getAsString() + "-" + code + "_1_" + size + "x" + size + ".jpg");
            product.addProperty("isExist", "1");
            product.addProperty("finalPrice", product.get("price").getAsString());
            product.addProperty("finalCommission", product.get("commissionPrice").getAsString());
            return BackendServer.Response.json(result("1", product));
        });

        // images of the data set
        server.register("/images/", request -> {
            File file = data.file(request.path.substring(1));
            if (file == null) {
                return BackendServer.Response.status(404, "no image " + request.path);
            }
            String name = file.getName();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
            return BackendServer.Response.bytes(type, Files.readAllBytes(file.toPath()));
        });
    }

    static JsonObject result(String code, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }



    private static JsonObject userBy(DataSet data, String field, String value) throws java.io.IOException {
        if (value == null) {
            return null;
        }
        for (JsonElement element : data.get("users").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }
}
