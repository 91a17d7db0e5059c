/*
 * Part of the server replacement (see SfaServer): chemist booking (orders a chemist places
 * through a stockiest): the stockiests of a chemist, the items with their scheme and price, saving
 * a booking and reading one back.
 *
 * Tables (seed/chemist.json): schemes (ItemCode, Scheme, from/to dates), chemist_bookings (one
 * per booking: cardcode, date, empcode, area, contact, mobile, stockiest, remark, items of
 * ItemCode/Scheme/qty). A booking sets its chemist's lastchemistbookdt (customers table) to the
 * latest booking date, as yyyy-MM-ddT00:00:00; the seeded bookings do so at start.
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static sfaserver.MasterMethods.arg;
import static sfaserver.MasterMethods.formFail;
import static sfaserver.MasterMethods.formOk;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.s;

class ChemistMethods {

    static void register(SfaServer srv) {
        for (JsonObject b : srv.rows("chemist_bookings", r -> true)) {
            booked(srv, b);
        }

        srv.form("GetStockiestFromChemist", req -> {
            JsonObject chemist = CustomerMethods.customer(srv, s(arg(req, "ChemistCode"), "CardCode"));
            JsonObject p = chemist == null ? null : MasterMethods.patch(srv, s(chemist, "patch"));
            if (p == null) {
                return formFail("GetStockiestFromChemist", "Chemist not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : srv.rows("customers", r -> s(r, "custype").equals("Stockiest") && MasterMethods.isActive(s(r, "status")))) {
                JsonObject sp = MasterMethods.patch(srv, s(st, "patch"));
                if (sp != null && s(sp, "terrcode").equalsIgnoreCase(s(p, "terrcode"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("CardCode", s(st, "cardcode"));
                    row.addProperty("CardName", s(st, "name"));
                    out.add(row);
                }
            }
            return formOk("GetStockiestFromChemist", out);
        });

        srv.form("GetItemScheme", req -> {
            JsonObject f = arg(req, "SchemeDetail");
            String date = s(f, "Date").isBlank() ? srv.today() : s(f, "Date");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : srv.rows("items", r -> MasterMethods.match(s(f, "DivisionCode"), s(r, "division")) && !MasterMethods.isGpi(srv, r))) {
                JsonObject scheme = srv.first("schemes", r -> s(r, "ItemCode").equalsIgnoreCase(s(item, "ItemCode"))
                        && s(r, "from").compareTo(date) <= 0 && s(r, "to").compareTo(date) >= 0);
                JsonObject row = new JsonObject();
                row.addProperty("ItemCode", s(item, "ItemCode"));
                row.addProperty("ItemName", s(item, "ItemName"));
                row.addProperty("Scheme", scheme == null ? "No Scheme" : s(scheme, "Scheme"));
                row.addProperty("Price", s(item, "Price"));
                row.addProperty("Quantity", "0");
                out.add(row);
            }
            return formOk("GetItemScheme", out);
        });

        srv.form("SaveChemistBooking", req -> {
            JsonObject f = arg(req, "BPMaster");
            JsonObject chemist = CustomerMethods.customer(srv, s(f, "Code"));
            if (chemist == null || !s(chemist, "custype").equals("Chemist")) {
                return formFail("SaveChemistBooking", "Chemist " + s(f, "Code") + " not found");
            }
            JsonObject stockiest = CustomerMethods.customer(srv, s(f, "Stockiest"));
            if (stockiest == null || !s(stockiest, "custype").equals("Stockiest")) {
                return formFail("SaveChemistBooking", "Please select stockiest");
            }
            if (!s(f, "Date").matches("\\d{4}-\\d{2}-\\d{2}")) {
                return formFail("SaveChemistBooking", "Invalid booking date");
            }
            JsonArray items = new JsonArray();
            if (f.has("Transaction") && f.get("Transaction").isJsonArray()) {
                for (JsonElement e : f.getAsJsonArray("Transaction")) {
                    JsonObject t = e.getAsJsonObject();
                    if (srv.first("items", eq("ItemCode", s(t, "ItemCode"))) == null) {
                        return formFail("SaveChemistBooking", "Item " + s(t, "ItemCode") + " not found");
                    }
                    if (StartMethods.num(s(t, "SellQty")) > 0) {
                        JsonObject i = new JsonObject();
                        i.addProperty("ItemCode", s(t, "ItemCode"));
                        i.addProperty("Scheme", s(t, "Scheme"));
                        i.addProperty("qty", s(t, "SellQty"));
                        items.add(i);
                    }
                }
            }
            if (items.isEmpty()) {
                return formFail("SaveChemistBooking", "Please fill atleast (1) Item Quantity.");
            }
            JsonObject b = new JsonObject();
            b.addProperty("docentry", String.valueOf(srv.table("chemist_bookings").size() + 1));
            b.addProperty("cardcode", s(chemist, "cardcode"));
            b.addProperty("date", s(f, "Date"));
            b.addProperty("empcode", s(f, "EMPID"));
            b.addProperty("area", s(f, "Area"));
            b.addProperty("contact", s(f, "ContactPerson"));
            b.addProperty("mobile", s(f, "Mobile"));
            b.addProperty("stockiest", s(stockiest, "cardcode"));
            b.addProperty("remark", s(f, "Remark"));
            b.add("items", items);
            srv.table("chemist_bookings").add(b);
            booked(srv, b);
            JsonObject o = formOk("SaveChemistBooking", List.of(SfaServer.pick(b, "docentry")));
            o.addProperty("ErrorMsg", "Chemist booking saved successfully");
            o.addProperty("ErrorMSG", "Chemist booking saved successfully");
            return o;
        });

        srv.form("GetChemistBooking", req -> {
            JsonObject b = booking(srv, arg(req, "Detail"));
            if (b == null) {
                return formFail("GetChemistBooking", "Booking not found");
            }
            JsonObject row = new JsonObject();
            row.addProperty("CardName", s(CustomerMethods.customer(srv, s(b, "cardcode")), "name"));
            row.addProperty("CardCode", s(b, "cardcode"));
            row.addProperty("Area", s(b, "area"));
            row.addProperty("Mobile", s(b, "mobile"));
            row.addProperty("CntPrsn", s(b, "contact"));
            row.addProperty("BookDate", s(b, "date") + "T00:00:00");
            row.addProperty("Remark", s(b, "remark"));
            row.addProperty("EMPID", s(b, "empcode"));
            row.addProperty("Stockiest", s(b, "stockiest"));
            return formOk("GetChemistBooking", List.of(row));
        });

        srv.form("GetChemistBookingData", req -> {
            JsonObject b = booking(srv, arg(req, "Detail"));
            if (b == null) {
                return formFail("GetChemistBookingData", "Booking not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("ItemCode", s(i, "ItemCode"));
                row.addProperty("ItemName", s(srv.first("items", eq("ItemCode", s(i, "ItemCode"))), "ItemName"));
                row.addProperty("Scheme", s(i, "Scheme"));
                row.addProperty("Quantity", s(i, "qty"));
                out.add(row);
            }
            return formOk("GetChemistBookingData", out);
        });
    }

    /** The latest booking of the chemist (Code) on the date (Date, yyyy-MM-dd); null if none. */
    private static JsonObject booking(SfaServer srv, JsonObject f) {
        List<JsonObject> r = srv.rows("chemist_bookings", b -> s(b, "cardcode").equalsIgnoreCase(s(f, "Code")) && s(b, "date").equals(s(f, "Date")));
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /** Moves the chemist's last booking date up to this booking's. */
    private static void booked(SfaServer srv, JsonObject b) {
        JsonObject c = CustomerMethods.customer(srv, s(b, "cardcode"));
        String date = s(b, "date") + "T00:00:00";
        if (c != null && s(c, "lastchemistbookdt").compareTo(date) < 0) {
            c.addProperty("lastchemistbookdt", date);
        }
    }
}
