/*
 * Part of the server replacement (see SfaServer): secondary sales tracking of stockists.
 *
 * Table secondary_sales: one entry per stockist and date (empcode, code, date yyyy-MM-dd, month,
 * year, amount = sold quantity x price summed, items with their quantities, the shop photos).
 * A save also sets the stockist's lastsecondarydt (yyyy-MM-ddT00:00:00) in customers, which
 * GetBPMaster returns as LastSecondaryDt.
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static sfaserver.MasterMethods.arg;
import static sfaserver.MasterMethods.emp;
import static sfaserver.MasterMethods.formFail;
import static sfaserver.MasterMethods.formOk;
import static sfaserver.MasterMethods.list;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.s;

class SecondaryMethods {

    static void register(SfaServer srv) {
        srv.form("SaveSecondaryTracking", req -> {
            JsonObject f = arg(req, "BPMaster");
            JsonObject stockist = srv.first("customers", r -> s(r, "cardcode").equalsIgnoreCase(s(f, "Code")) && s(r, "custype").equals("Stockiest"));
            JsonObject emp = emp(srv, s(f, "EMPID"));
            if (stockist == null || emp == null) {
                return formFail("SaveSecondaryTracking", stockist == null ? "Stockiest not found" : "Employee not found");
            }
            String date = s(f, "Date");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !f.has("Transaction") || f.getAsJsonArray("Transaction").isEmpty()) {
                return formFail("SaveSecondaryTracking", "Date and at least one item are required");
            }
            double amount = 0;
            for (JsonElement e : f.getAsJsonArray("Transaction")) {
                JsonObject t = e.getAsJsonObject();
                amount += StartMethods.num(s(t, "SellQty")) * StartMethods.num(s(t, "Price"));
            }
            srv.table("secondary_sales").remove(srv.first("secondary_sales", r -> s(r, "code").equalsIgnoreCase(s(f, "Code")) && s(r, "date").equals(date)));
            JsonObject row = new JsonObject();
            row.addProperty("empcode", s(emp, "empcode"));
            row.addProperty("code", s(stockist, "cardcode"));
            row.addProperty("date", date);
            row.addProperty("month", s(f, "MONTH"));
            row.addProperty("year", s(f, "YEAR"));
            row.addProperty("amount", StartMethods.fmt(amount));
            row.add("items", f.getAsJsonArray("Transaction").deepCopy());
            row.add("images", f.has("imageArray") ? f.getAsJsonArray("imageArray").deepCopy() : new JsonArray());
            srv.table("secondary_sales").add(row);
            stockist.addProperty("lastsecondarydt", date + "T00:00:00");
            return message(formOk("SaveSecondaryTracking", List.of()), "Secondary tracking saved successfully");
        });
        // One saved entry of a stockist (the given date, else the latest), item by item.
        list(srv, "GetSecondaryTracking", req -> {
            JsonObject f = arg(req, "Detail");
            JsonObject entry = null;
            for (JsonObject r : srv.rows("secondary_sales", eq("code", s(f, "Code")))) {
                if (s(f, "Date").isEmpty() ? entry == null || s(r, "date").compareTo(s(entry, "date")) > 0 : s(r, "date").equals(s(f, "Date"))) {
                    entry = r;
                }
            }
            if (entry == null) {
                throw new IllegalArgumentException("No secondary tracking found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : entry.getAsJsonArray("items")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject item = srv.first("items", eq("ItemCode", s(t, "ItemCode")));
                JsonObject row = new JsonObject();
                row.addProperty("ItemCode", s(t, "ItemCode"));
                row.addProperty("ItemName", s(item, "ItemName"));
                row.add("ItmsGrpCod", item != null ? item.get("ItmsGrpCod") : null);
                row.addProperty("Price", StartMethods.num(s(t, "Price")));
                row.addProperty("SellQty", (int) StartMethods.num(s(t, "SellQty")));
                row.addProperty("CloQty", (int) StartMethods.num(s(t, "CloQty")));
                row.addProperty("MONTH", s(entry, "month"));
                row.addProperty("YEAR", s(entry, "year"));
                out.add(row);
            }
            return out;
        });
    }

    /** A form reply with its message under both spellings the app reads. */
    static JsonObject message(JsonObject reply, String msg) {
        reply.addProperty("ErrorMsg", msg);
        reply.addProperty("ErrorMSG", msg);
        return reply;
    }
}
