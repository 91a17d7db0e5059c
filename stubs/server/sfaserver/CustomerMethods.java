/*
 * Part of the server replacement (see SfaServer): adding and updating customers (BP master),
 * their detail, deactivation and the manager's approval of new customers.
 *
 * Customers are the rows of the "customers" table (seed/masters.json; seed/customers.json adds
 * customers awaiting approval). A new customer is active at once (status "Y") and waits for
 * approval ("approval": "Pending"); SaveApprovalBP sets approval to Active or Inactive and the
 * status to match. Addresses are kept under "addresses" in the request's form (Address1, Patch,
 * Territory...); customers seeded without them show one address built from their own fields.
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static sfaserver.MasterMethods.arg;
import static sfaserver.MasterMethods.formFail;
import static sfaserver.MasterMethods.formOk;
import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class CustomerMethods {

    static void register(SfaServer srv) {
        srv.form("SaveBPMaster", req -> save(srv, arg(req, "BPMaster")));

        srv.form("GetBPMasterDetail", req -> {
            JsonObject c = customer(srv, s(arg(req, "BPDetail"), "CardCode"));
            if (c == null) {
                return formFail("GetBPMasterDetail", "Customer not found");
            }
            return formOk("GetBPMasterDetail", List.of(detail(srv, c)));
        });

        // SAP side of deactivation: the status GetBPMaster reads.
        srv.form("ChangeBPStatus", req -> {
            JsonObject f = arg(req, "data");
            JsonObject c = customer(srv, s(f, "CardCode"));
            if (c == null) {
                return formFail("ChangeBPStatus", "Customer not found");
            }
            String active = s(f, "IsActive").equalsIgnoreCase("Y") ? "Y" : "N";
            c.addProperty("status", active);
            return formOk("ChangeBPStatus", List.of());
        });

        // Web side of deactivation.
        srv.json("updateCustomerStatus", req -> {
            JsonObject c = customer(srv, s(req, "CardCode"));
            if (c == null) {
                return fail("Customer not found");
            }
            c.addProperty("webstatus", s(req, "IsActive").equalsIgnoreCase("Y") ? "Y" : "N");
            JsonObject o = ok(List.of());
            o.addProperty("errorMsg", "Customer " + s(c, "cardcode") + " is " + (s(c, "webstatus").equals("Y") ? "active" : "in active"));
            return o;
        });

        srv.form("GetApprovalBP", req -> {
            JsonObject emp = MasterMethods.emp(srv, s(arg(req, "EmpID"), "EmpID"));
            if (emp == null) {
                return formFail("GetApprovalBP", "Employee not found");
            }
            Set<String> hqs = new LinkedHashSet<>();
            MasterMethods.team(srv, emp).forEach(e -> hqs.add(s(e, "emp_CODE_FOR_HQ").toUpperCase()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : srv.rows("customers", eq("approval", "Pending"))) {
                if (hqs.contains(s(c, "hqcode").toUpperCase())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("CardCode", s(c, "cardcode"));
                    row.addProperty("CardName", s(c, "name"));
                    row.addProperty("SlpName", s(MasterMethods.emp(srv, s(c, "createdby")), "fullname"));
                    out.add(row);
                }
            }
            return formOk("GetApprovalBP", out);
        });

        srv.form("SaveApprovalBP", req -> {
            JsonArray list = JsonParser.parseString(s(req, "BPMaster").isBlank() ? "[]" : s(req, "BPMaster")).getAsJsonArray();
            if (list.isEmpty()) {
                return formFail("SaveApprovalBP", "No customer selected");
            }
            List<JsonObject> done = new ArrayList<>();
            for (JsonElement e : list) {
                JsonObject a = e.getAsJsonObject();
                JsonObject c = customer(srv, s(a, "Code"));
                if (c == null || !s(c, "approval").equalsIgnoreCase("Pending")) {
                    return formFail("SaveApprovalBP", "Customer " + s(a, "Code") + " is not awaiting approval");
                }
                boolean active = s(a, "Status").equalsIgnoreCase("Active");
                c.addProperty("approval", active ? "Active" : "Inactive");
                c.addProperty("status", active ? "Y" : "N");
                c.addProperty("approvedby", s(a, "EmpID"));
                done.add(SfaServer.pick(c, "cardcode", "approval"));
            }
            JsonObject o = formOk("SaveApprovalBP", done);
            o.addProperty("ErrorMsg", done.size() + " customer(s) updated");
            o.addProperty("ErrorMSG", done.size() + " customer(s) updated");
            return o;
        });
    }

    /** A customer by card code or SAP id; null if none. */
    static JsonObject customer(SfaServer srv, String code) {
        return code.isBlank() ? null : srv.first("customers", r -> code.equalsIgnoreCase(s(r, "cardcode")) || code.equalsIgnoreCase(s(r, "cusid")));
    }

    private static JsonObject save(SfaServer srv, JsonObject f) {
        JsonObject type = srv.first("customer_types", eq("typeid", s(f, "type")));
        if (type == null) {
            return formFail("SaveBPMaster", "Please select customer type");
        }
        if (s(f, "Name").isBlank()) {
            return formFail("SaveBPMaster", "Please enter customer name");
        }
        JsonArray addresses = f.has("Address") && f.get("Address").isJsonArray() ? f.getAsJsonArray("Address") : new JsonArray();
        if (addresses.isEmpty()) {
            return formFail("SaveBPMaster", "Please enter any address");
        }
        JsonObject first = addresses.get(0).getAsJsonObject();
        JsonObject patch = MasterMethods.patch(srv, s(first, "Patch"));
        if (patch == null) {
            return formFail("SaveBPMaster", "Patch " + s(first, "Patch") + " not found");
        }
        JsonObject c;
        boolean isNew = s(f, "Code").isBlank();
        if (isNew) {
            c = new JsonObject();
            c.addProperty("cardcode", nextCode(srv, s(type, "custype")));
            c.addProperty("status", "Y");
            c.addProperty("approval", "Pending");
            c.addProperty("createdby", s(f, "EMPID"));
        } else {
            c = customer(srv, s(f, "Code"));
            if (c == null) {
                return formFail("SaveBPMaster", "Customer " + s(f, "Code") + " not found");
            }
        }
        c.addProperty("name", s(f, "Name"));
        c.addProperty("custype", s(type, "custype"));
        c.addProperty("hqcode", s(srv.first("territories", eq("terrcode", s(patch, "terrcode"))), "hqcode"));
        c.addProperty("patch", s(patch, "Patch"));
        c.addProperty("grade", s(f, "Grade"));
        c.addProperty("gender", s(f, "Gender").equalsIgnoreCase("M") ? "Male" : s(f, "Gender").equalsIgnoreCase("F") ? "Female" : "");
        c.addProperty("mobile", s(f, "MOBILE"));
        c.addProperty("email", s(f, "EMAIL"));
        c.addProperty("dob", s(f, "DOB"));
        c.addProperty("doa", s(f, "DOA"));
        c.addProperty("remarks", s(f, "Remarks"));
        c.addProperty("regno", s(first, "Reg_No"));
        c.addProperty("address1", s(first, "Address1"));
        c.addProperty("pin", s(first, "PIN_Code"));
        c.addProperty("std", s(first, "STD_Code"));
        c.addProperty("phone", s(first, "Phone"));
        String[][] education = {{"bachelordegree", "Bachelor_Degree"}, {"masterdiploma", "Master_Diploma"}, {"masterdegree", "Master_Degree"},
                {"speciality", "Speciality"}, {"superspeciality", "Super_Speciality"}};
        for (String[] e : education) {
            c.addProperty(e[0], s(f, e[1]));
        }
        JsonArray adr = new JsonArray();
        for (int i = 0; i < addresses.size(); i++) {
            JsonObject a = addresses.get(i).getAsJsonObject().deepCopy();
            a.addProperty("Code", s(c, "cardcode"));
            a.addProperty("LineNum", String.valueOf(i));
            adr.add(a);
        }
        c.add("addresses", adr);
        JsonArray items = new JsonArray();
        if (f.has("Focus_Brand") && f.get("Focus_Brand").isJsonArray()) {
            f.getAsJsonArray("Focus_Brand").forEach(b -> items.add(s(b.getAsJsonObject(), "Brand_Code")));
        }
        c.add("items", items);
        if (isNew) {
            srv.table("customers").add(c);
        }
        JsonObject o = formOk("SaveBPMaster", List.of(SfaServer.pick(c, "cardcode")));
        String msg = "Customer " + s(c, "cardcode") + (isNew ? " added successfully" : " updated successfully");
        o.addProperty("ErrorMsg", msg);
        o.addProperty("ErrorMSG", msg);
        return o;
    }

    /** The next free card code of a type: DR, CH or ST and three digits. */
    private static String nextCode(SfaServer srv, String custype) {
        String prefix = custype.equalsIgnoreCase("Doctor") ? "DR" : custype.equalsIgnoreCase("Chemist") ? "CH" : "ST";
        int max = 0;
        for (JsonObject c : srv.rows("customers", r -> s(r, "cardcode").startsWith(prefix))) {
            try {
                max = Math.max(max, Integer.parseInt(s(c, "cardcode").substring(prefix.length())));
            } catch (NumberFormatException ignored) {
                // codes of another form do not count
            }
        }
        return String.format("%s%03d", prefix, max + 1);
    }

    /** The GetBPMasterDetail row (keys of clsCustomerRes): type id, M/F gender, dates with time, addresses. */
    private static JsonObject detail(SfaServer srv, JsonObject c) {
        JsonObject p = MasterMethods.patch(srv, s(c, "patch"));
        JsonObject o = MasterMethods.bp(srv, c, p == null ? new JsonObject() : p);
        o.addProperty("Type", s(srv.first("customer_types", eq("custype", s(c, "custype"))), "typeid"));
        o.addProperty("Gender", s(c, "gender").isEmpty() ? "" : s(c, "gender").substring(0, 1).toUpperCase());
        o.addProperty("DOB", s(c, "dob").isEmpty() ? "" : s(c, "dob") + "T00:00:00");
        o.addProperty("DOA", s(c, "doa").isEmpty() ? "" : s(c, "doa") + "T00:00:00");
        JsonArray adr;
        if (c.has("addresses")) {
            adr = c.getAsJsonArray("addresses").deepCopy();
        } else {
            JsonObject a = new JsonObject();
            a.addProperty("Code", s(c, "cardcode"));
            a.addProperty("LineNum", "0");
            a.addProperty("Name", "Main");
            a.addProperty("Reg_No", s(c, "regno"));
            a.addProperty("Address1", s(c, "address1"));
            a.addProperty("Address2", "");
            a.addProperty("Location", "");
            a.addProperty("Patch", s(p, "Patch"));
            a.addProperty("Territory", s(p, "U_HQ"));
            a.addProperty("City", s(p, "City"));
            a.addProperty("Pool", s(p, "U_Pool"));
            a.addProperty("Zone", s(p, "U_Zone"));
            a.addProperty("State", s(p, "STATE_N"));
            a.addProperty("Country", s(p, "COUNTRY_N"));
            a.addProperty("PIN_Code", s(c, "pin"));
            a.addProperty("STD_Code", s(c, "std"));
            a.addProperty("Phone", s(c, "phone"));
            adr = new JsonArray();
            adr.add(a);
        }
        o.add("BPAdr", adr);
        return o;
    }
}
