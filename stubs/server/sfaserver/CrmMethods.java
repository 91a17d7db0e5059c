/*
 * Part of the server replacement (see SfaServer): CRM doctors, their CRM products and the monthly
 * focus-brand quantities.
 *
 * A doctor's CRM flag is the customer's iscrm and its CRM products are the customer's items (both
 * in customers, as GetBPMaster returns them as IsCRM and Item). Table crm_focus_brands: one entry
 * per doctor, employee, month and year (DocEntry, CardCode, CardName, EMPID, DocDate, Year, Month,
 * Remark, FocusBrands with ItemCode, ItemName and Quantity).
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
import static sfaserver.MasterMethods.isGpi;
import static sfaserver.MasterMethods.list;
import static sfaserver.MasterMethods.match;
import static sfaserver.SecondaryMethods.message;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.s;

class CrmMethods {

    static void register(SfaServer srv) {
        // The doctor's latest entry of the employee (the app compares its month with the open one).
        srv.form("GetCRMFocusBrand", req -> {
            JsonObject f = arg(req, "getdata");
            JsonObject last = null;
            for (JsonObject r : srv.rows("crm_focus_brands", r -> s(r, "CardCode").equalsIgnoreCase(s(f, "CardCode"))
                    && s(r, "EMPID").equalsIgnoreCase(s(f, "EMPID")))) {
                if (last == null || period(r) > period(last)) {
                    last = r;
                }
            }
            if (last == null) {
                return formFail("GetCRMFocusBrand", "No CRM entry found");
            }
            JsonObject out = formOk("GetCRMFocusBrand", List.of());
            last.entrySet().forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
            return out;
        });
        srv.form("SaveCRMFocusBrand", req -> {
            JsonObject f = arg(req, "CRMData");
            JsonObject doc = doctor(srv, s(f, "CardCode"));
            if (doc == null || !s(doc, "iscrm").equalsIgnoreCase("Y")) {
                return formFail("SaveCRMFocusBrand", "Doctor is not a CRM doctor");
            }
            if (emp(srv, s(f, "EMPID")) == null || s(f, "Month").isEmpty() || s(f, "Year").isEmpty()
                    || !f.has("Transaction") || f.getAsJsonArray("Transaction").isEmpty()) {
                return formFail("SaveCRMFocusBrand", "Employee, month, year and items are required");
            }
            int month = Integer.parseInt(s(f, "Month")), year = Integer.parseInt(s(f, "Year"));
            if (srv.first("crm_focus_brands", r -> s(r, "CardCode").equalsIgnoreCase(s(f, "CardCode")) && s(r, "EMPID").equalsIgnoreCase(s(f, "EMPID"))
                    && period(r) == year * 100 + month) != null) {
                return formFail("SaveCRMFocusBrand", "CRM data of this month is already saved");
            }
            JsonObject row = new JsonObject();
            row.addProperty("DocEntry", srv.table("crm_focus_brands").size() + 1);
            row.addProperty("CardCode", s(doc, "cardcode"));
            row.addProperty("CardName", s(doc, "name"));
            row.addProperty("EMPID", s(f, "EMPID"));
            row.addProperty("DocDate", s(f, "DocDate"));
            row.addProperty("Year", year);
            row.addProperty("Month", month);
            row.addProperty("Remark", s(f, "Remark"));
            JsonArray brands = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("Transaction")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject b = SfaServer.pick(t, "ItemCode", "ItemName");
                b.addProperty("Quantity", StartMethods.num(s(t, "Quantity")));
                brands.add(b);
            }
            row.add("FocusBrands", brands);
            srv.table("crm_focus_brands").add(row);
            return message(formOk("SaveCRMFocusBrand", List.of()), "CRM data saved successfully");
        });
        // The doctor's CRM products.
        list(srv, "GetCRMProductforCustomer", req -> {
            JsonObject doc = doctor(srv, s(arg(req, "CardCode"), "CardCode"));
            if (doc == null) {
                throw new IllegalArgumentException("Doctor not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement code : doc.has("items") ? doc.getAsJsonArray("items") : new JsonArray()) {
                JsonObject item = srv.first("items", eq("ItemCode", code.getAsString()));
                if (item != null) {
                    out.add(product(item));
                }
            }
            return out;
        });
        // The products a doctor can be given: the items (no GPI) of the division of the doctor's HQ.
        list(srv, "GetCRMProduct", req -> {
            JsonObject doc = doctor(srv, s(arg(req, "CardCode"), "CardCode"));
            if (doc == null) {
                throw new IllegalArgumentException("Doctor not found");
            }
            String div = s(emp(srv, s(doc, "hqcode")), "division");
            return srv.rows("items", r -> match(div, s(r, "division")) && !isGpi(srv, r)).stream().map(CrmMethods::product).toList();
        });
        // Ticked products (Is_Active Y) join the doctor's CRM products, unticked ones (N) leave.
        srv.form("SaveCRMBPItem", req -> {
            JsonObject f = arg(req, "CRMData");
            JsonObject doc = doctor(srv, s(f, "CusCode"));
            if (doc == null || emp(srv, s(f, "EmpCode")) == null) {
                return formFail("SaveCRMBPItem", doc == null ? "Doctor not found" : "Employee not found");
            }
            if (!f.has("Item") || f.getAsJsonArray("Item").isEmpty()) {
                return formFail("SaveCRMBPItem", "No product selected");
            }
            if (!doc.has("items")) {
                doc.add("items", new JsonArray());
            }
            JsonArray items = doc.getAsJsonArray("items");
            for (JsonElement e : f.getAsJsonArray("Item")) {
                JsonObject p = e.getAsJsonObject();
                JsonElement code = new com.google.gson.JsonPrimitive(s(p, "ITEMCODE"));
                if (srv.first("items", eq("ItemCode", s(p, "ITEMCODE"))) == null) {
                    return formFail("SaveCRMBPItem", "Item not found: " + s(p, "ITEMCODE"));
                }
                if (!s(p, "Is_Active").equalsIgnoreCase("Y")) {
                    items.remove(code);
                } else if (!items.contains(code)) {
                    items.add(code);
                }
            }
            return message(formOk("SaveCRMBPItem", List.of()), "CRM products saved successfully");
        });
        // Sets a doctor's CRM flag (Y or N).
        srv.form("UpdateBPMaster", req -> {
            JsonObject f = arg(req, "BPMaster");
            JsonObject doc = doctor(srv, s(f, "Code"));
            if (doc == null || !s(f, "IsCRM").matches("[YN]")) {
                return formFail("UpdateBPMaster", doc == null ? "Doctor not found" : "IsCRM must be Y or N");
            }
            doc.addProperty("iscrm", s(f, "IsCRM"));
            return message(formOk("UpdateBPMaster", List.of()), "Doctor updated successfully");
        });
    }

    static JsonObject doctor(SfaServer srv, String code) {
        return srv.first("customers", r -> s(r, "cardcode").equalsIgnoreCase(code) && s(r, "custype").equals("Doctor"));
    }

    static int period(JsonObject r) {
        return r.get("Year").getAsInt() * 100 + r.get("Month").getAsInt();
    }

    static JsonObject product(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("ITEMCODE", s(item, "ItemCode"));
        o.addProperty("ITEMNAME", s(item, "ItemName"));
        return o;
    }
}
