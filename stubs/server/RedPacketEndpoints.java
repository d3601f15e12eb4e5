package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in member's red packets (data/red_packets.json, by customer number): one page of
 * the records, their number and the amount of those not used yet.
 */
final class RedPacketEndpoints {

    private RedPacketEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        server.register("/sumis-web/redpacket/queryRedPacketRecords.json", request -> {
            JsonObject head = new JsonObject();
            JsonObject response = new JsonObject();
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                head.addProperty("successFlg", "0");
                head.addProperty("errorMsg", "not logged in");
            } else {
                JsonObject all = data.object("red_packets");
                List<JsonObject> records = new ArrayList<JsonObject>();
                BigDecimal balance = new BigDecimal("0.00");
                if (all.has(custNum)) {
                    for (JsonElement element : all.getAsJsonArray(custNum)) {
                        JsonObject record = element.getAsJsonObject();
                        records.add(record);
                        if (!record.get("used").getAsBoolean()) {
                            balance = balance.add(new BigDecimal(record.get("amount").getAsString()));
                        }
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("balance", balance.toPlainString());
                info.addProperty("totalCount", records.size());
                // pageNum counts from 1
                JsonArray page = MineEndpoints.page(records, request.intParam("pageNum", 1) - 1, request.intParam("pageSize", 20));
                info.add("recordList", page);
                head.addProperty("successFlg", "1");
                response.add("data", info);
            }
            response.add("head", head);
            return BackendServer.Response.json(response);
        });
    }
}
