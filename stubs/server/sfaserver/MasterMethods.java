/*
 * Part of the server replacement (see SfaServer): the shared look-up and master methods many
 * screens call: geography (country, state, zone, pool, territory/HQ, city, patch), the HQs and
 * states of an employee's hierarchy, customers (BP master), items, item groups, GPI (sample)
 * stock, grades, qualifications, call types and station types.
 *
 * Tables (seed/masters.json): countries, states, territories (one per HQ; U_HQ is the HQ name the
 * app sends back as "HQ"), patches (each in a territory, with its city and station type),
 * customers, customer_types, items, item_groups, gpi_stock, grades, education, call_types,
 * station_types. Zones, pools and cities are read off the territories and patches.
 */
package sfaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class MasterMethods {

    /** A form-API list: the rows for a request; IllegalArgumentException becomes a failed reply. */
    interface Rows {
        List<JsonObject> call(JsonObject req) throws Exception;
    }

    static void register(SfaServer srv) {
        // ---- geography (form API; filters arrive as JSON text in one form field) ----
        list(srv, "GetCountryMaster", req -> view(srv.rows("countries", r -> true), "COUNTRY_N", "COUNTRY_M"));
        list(srv, "GetStateMaster", req -> {
            String want = s(arg(req, "country"), "Country");
            return view(srv.rows("states", r -> match(want, s(r, "COUNTRY_N"), s(country(srv, r), "COUNTRY_M"))), "COUNTRY_N", "STATE_N", "STATE_M");
        });
        list(srv, "GetZone", req -> view(where(territories(srv), arg(req, "ZoneBasic")), "COUNTRY_N", "STATE_N", "STATE_M", "U_Zone"));
        list(srv, "GetPool", req -> view(where(territories(srv), arg(req, "PoolBasic")), "U_Pool", "U_Zone", "STATE_N"));
        // Only the pool narrows territories: callers send a City not chosen yet, or fixed Country/State/Zone.
        list(srv, "GetTerritoryData", req -> {
            String pool = s(arg(req, "TerBasic"), "Pool");
            return view(territories(srv).stream().filter(t -> match(pool, s(t, "U_Pool"))).toList(), "U_HQ", "U_ShortName", "terrcode");
        });
        list(srv, "GetCityData", req -> view(where(patches(srv), arg(req, "CityBasic")), "COUNTRY_N", "STATE_N", "STATE_M", "ZONE", "POOL", "U_City"));
        list(srv, "GetPatchData", req -> view(where(patches(srv), arg(req, "CityBasic")),
                "COUNTRY_N", "STATE_N", "STATE_M", "ZONE", "POOL", "U_HQ", "City", "Patch", "PShortName"));

        // ---- customers ----
        list(srv, "GetBPMaster", req -> {
            JsonObject f = arg(req, "BPDetail");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : srv.rows("customers", r -> isActive(s(r, "status")))) {
                JsonObject p = patch(srv, s(c, "patch"));
                JsonObject type = srv.first("customer_types", eq("custype", s(c, "custype")));
                if (p != null && match(s(f, "HQ"), s(p, "terrcode"), s(p, "U_HQ")) && match(s(f, "Patch"), s(p, "Patch"), s(p, "PShortName"))
                        && match(s(f, "Type"), s(type, "typeid"), s(c, "custype")) && match(s(f, "PoolID"), s(p, "U_Pool"))
                        && match(s(f, "CityID"), s(p, "City")) && match(s(f, "EmpCardCode"), s(c, "hqcode"))) { // DivisionCode: customers have none
                    out.add(bp(srv, c, p));
                }
            }
            return out;
        });

        // ---- items ----
        list(srv, "GetItemGroupMaster", req -> view(srv.rows("item_groups", r -> true), "ItmsGrpCod", "ItmsGrpNam", "U_ISGPI"));
        list(srv, "GetItemMaster", req -> {
            String div = s(arg(req, "ItemDetails"), "DivisionCode");
            return view(srv.rows("items", r -> match(div, s(r, "division")) && !isGpi(srv, r)), "ItemCode", "ItemName", "ItmsGrpCod", "Price");
        });
        list(srv, "GetGIPItem", req -> {
            JsonObject f = arg(req, "ItemDetails");
            JsonObject emp = emp(srv, s(f, "EmpID"));
            if (emp == null) {
                throw new IllegalArgumentException("Employee not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : srv.rows("gpi_stock", eq("empcode", s(emp, "empcode")))) {
                JsonObject item = srv.first("items", eq("ItemCode", s(st, "ItemCode")));
                if (item != null && match(s(f, "DivisionCode"), s(item, "division"))) {
                    JsonObject row = view(List.of(item), "ItemCode", "ItemName", "ItmsGrpCod").get(0);
                    row.addProperty("AvailableQTY", s(st, "qty"));
                    out.add(row);
                }
            }
            out.forEach(r -> r.addProperty("TotalCount", String.valueOf(out.size())));
            return out;
        });

        // ---- small code lists ----
        list(srv, "GetGradeMaster", req -> view(srv.rows("grades", r -> true), "Code", "Visit"));
        String[][] education = {{"GetBechlorDegree", "bachelor"}, {"GetMasterDiploma", "diploma"}, {"GetMasterDegree", "master"},
                {"GetSpeciality", "speciality"}, {"GetSuperSpeciality", "superspeciality"}};
        for (String[] e : education) {
            list(srv, e[0], req -> view(srv.rows("education", eq("kind", e[1])), "Code", "Name"));
        }

        // ---- hierarchy (JSON API) ----
        srv.json("getHirarchyHqWise", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : team(srv, emp)) {
                for (JsonObject t : srv.rows("territories", eq("hqcode", s(e, "emp_CODE_FOR_HQ")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("empcardcode", s(e, "empcode"));
                    row.addProperty("hq", s(t, "U_HQ"));
                    out.add(row);
                }
            }
            return ok(out);
        });
        srv.json("getEmployeeHierarchyWiseState", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            Set<String> states = new LinkedHashSet<>();
            teamTerritories(srv, emp).forEach(t -> states.add(s(t, "STATE_M")));
            return strings("resultSet", states);
        });
        srv.json("getHQDataByState", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            Set<String> hqs = new LinkedHashSet<>();
            teamTerritories(srv, emp).stream().filter(t -> match(s(req, "STATE"), s(t, "STATE_N"), s(t, "STATE_M")))
                    .forEach(t -> hqs.add(s(t, "U_HQ")));
            return strings("resultString", hqs);
        });
        // Whom the employee can work with: the managers above and the team below, not the employee.
        srv.json("getEmployeeHierarchy", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            if (emp == null) {
                return fail("Employee not found");
            }
            List<JsonObject> people = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>(List.of(s(emp, "empcode")));
            for (JsonObject m = emp(srv, s(emp, "empmanager")); m != null && seen.add(s(m, "empcode")); m = emp(srv, s(m, "empmanager"))) {
                people.add(m);
            }
            List<JsonObject> team = team(srv, emp);
            people.addAll(team.subList(1, team.size()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : people) {
                JsonObject row = new JsonObject();
                row.addProperty("employeenumber", s(p, "empcode"));
                row.addProperty("employeename", s(p, "fullname"));
                out.add(row);
            }
            return ok(out);
        });

        // ---- call and station types (JSON API) ----
        srv.json("getAllCallTypeRecords", req -> {
            JsonObject emp = emp(srv, s(req, "EMPCARDCODE"));
            return ok(view(srv.rows("call_types", r -> s(r, "empgroupid").isEmpty() || s(r, "empgroupid").equals(s(emp, "empgroupid"))),
                    "calltypeid", "calltypename"));
        });
        srv.json("getAllStationTypeRecords", req -> ok(view(srv.rows("station_types", r -> true), "stationtype_N", "stationtype_M")));
        // The route's type: the farthest of its two ends; an end in another HQ is out-station.
        srv.json("getStationTypeFromHqs", req -> {
            JsonObject hq = territory(srv, s(req, "HQ"));
            if (hq == null) {
                return fail("HQ not found");
            }
            int type = 1;
            for (String end : new String[]{s(req, "FROM_HQ"), s(req, "TO_HQ")}) {
                JsonObject p = patch(srv, end);
                JsonObject t = p != null ? p : territory(srv, end);
                if (t == null) {
                    return fail("Place not found: " + end);
                }
                boolean home = s(t, "terrcode").equalsIgnoreCase(s(hq, "terrcode"));
                type = Math.max(type, !home ? 3 : p != null ? Integer.parseInt(s(p, "stationtype")) : 1);
            }
            JsonObject st = srv.first("station_types", eq("stationtype_N", String.valueOf(type)));
            if (st == null) {
                return fail("Station type " + type + " not found");
            }
            JsonObject row = view(List.of(st), "stationtype_N", "stationtype_M").get(0);
            row.addProperty("stationtypeid", s(st, "stationtype_N"));
            row.addProperty("stationtypename", s(st, "stationtype_M"));
            return ok(List.of(row));
        });
    }

    // ---- form replies ----

    static void list(SfaServer srv, String name, Rows rows) {
        srv.form(name, req -> {
            try {
                return formOk(name, rows.call(req));
            } catch (IllegalArgumentException e) {
                return formFail(name, e.getMessage());
            }
        });
    }

    /** Form API success: Status "0" with the rows as Data (error text under both spellings the app reads). */
    static JsonObject formOk(String cmd, Iterable<? extends JsonElement> rows) {
        JsonObject o = formReply(cmd, "0", "Success");
        rows.forEach(o.getAsJsonArray("Data")::add);
        return o;
    }

    /** Form API failure: Status "1" with the message and no rows. */
    static JsonObject formFail(String cmd, String msg) {
        return formReply(cmd, "1", msg);
    }

    private static JsonObject formReply(String cmd, String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("ErrorMsg", msg);
        o.addProperty("ErrorMSG", msg);
        o.addProperty("CmdType", cmd);
        o.add("Data", new JsonArray());
        return o;
    }

    /** JSON API success whose result is a plain list of strings under the given key. */
    static JsonObject strings(String key, Iterable<String> values) {
        JsonObject o = ok(List.of());
        o.remove("resultObject");
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        o.add(key, a);
        return o;
    }

    // ---- filters ----

    /** A form field holding a JSON object ({} when absent). */
    static JsonObject arg(JsonObject req, String field) {
        String v = s(req, field);
        return v.isBlank() ? new JsonObject() : JsonParser.parseString(v).getAsJsonObject();
    }

    /**
     * Whether one of the wanted values (comma-separated) equals one of the row's values, ignoring
     * case. No wish ("", "-1", only commas) matches everything.
     */
    static boolean match(String want, String... have) {
        if (want.replace(",", "").isBlank() || want.equals("-1")) {
            return true;
        }
        for (String w : want.split(",")) {
            for (String h : have) {
                if (!w.isBlank() && w.trim().equalsIgnoreCase(h)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Geography rows narrowed by the request's Country, State, Zone, Pool, HQ and City (codes or names). */
    static List<JsonObject> where(List<JsonObject> rows, JsonObject f) {
        return rows.stream().filter(g -> match(s(f, "Country"), s(g, "COUNTRY_N"), s(g, "COUNTRY_M"))
                && match(s(f, "State"), s(g, "STATE_N"), s(g, "STATE_M")) && match(s(f, "Zone"), s(g, "U_Zone"))
                && match(s(f, "Pool"), s(g, "U_Pool")) && match(s(f, "HQ"), s(g, "terrcode"), s(g, "U_HQ"))
                && match(s(f, "City"), s(g, "City"))).toList();
    }

    /** Copies of the rows with only the keys ("" when absent, numbers kept), duplicates dropped. */
    static List<JsonObject> view(List<JsonObject> rows, String... keys) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            for (String k : keys) {
                JsonElement e = r.get(k);
                o.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
            }
            out.putIfAbsent(o.toString().toLowerCase(), o);
        }
        return new ArrayList<>(out.values());
    }

    // ---- look-ups other methods may reuse ----

    static JsonObject country(SfaServer srv, JsonObject state) {
        return srv.first("countries", eq("COUNTRY_N", s(state, "COUNTRY_N")));
    }

    /** Every territory with its state's and country's names, and POOL/ZONE as the city and patch replies name them. */
    static List<JsonObject> territories(SfaServer srv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : srv.rows("territories", r -> true)) {
            JsonObject g = t.deepCopy();
            JsonObject state = srv.first("states", eq("STATE_N", s(t, "STATE_N")));
            g.addProperty("STATE_M", s(state, "STATE_M"));
            g.addProperty("COUNTRY_N", s(state, "COUNTRY_N"));
            g.addProperty("COUNTRY_M", s(country(srv, state), "COUNTRY_M"));
            g.addProperty("POOL", s(t, "U_Pool"));
            g.addProperty("ZONE", s(t, "U_Zone"));
            out.add(g);
        }
        return out;
    }

    /** A territory by its code or HQ name, with its geography; null if none. */
    static JsonObject territory(SfaServer srv, String codeOrName) {
        return territories(srv).stream().filter(t -> !codeOrName.isBlank() && match(codeOrName, s(t, "terrcode"), s(t, "U_HQ")))
                .findFirst().orElse(null);
    }

    /** Every patch merged with its territory's geography (U_City = its city). */
    static List<JsonObject> patches(SfaServer srv) {
        List<JsonObject> terr = territories(srv);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : srv.rows("patches", r -> true)) {
            for (JsonObject t : terr) {
                if (s(t, "terrcode").equalsIgnoreCase(s(p, "terrcode"))) {
                    JsonObject g = t.deepCopy();
                    p.entrySet().forEach(e -> g.add(e.getKey(), e.getValue().deepCopy()));
                    g.addProperty("U_City", s(p, "City"));
                    out.add(g);
                }
            }
        }
        return out;
    }

    /** A patch by its name or short name, with its geography; null if none. */
    static JsonObject patch(SfaServer srv, String nameOrShort) {
        return patches(srv).stream().filter(p -> !nameOrShort.isBlank() && (s(p, "Patch").equalsIgnoreCase(nameOrShort.trim())
                || s(p, "PShortName").equalsIgnoreCase(nameOrShort.trim()))).findFirst().orElse(null);
    }

    /** An employee by card code, HQ code or numeric id (callers send any of them as EMPCARDCODE). */
    static JsonObject emp(SfaServer srv, String code) {
        return code.isBlank() ? null : srv.first("employees", r -> code.equalsIgnoreCase(s(r, "empcode"))
                || code.equalsIgnoreCase(s(r, "emp_CODE_FOR_HQ")) || code.equalsIgnoreCase(s(r, "empid")));
    }

    /** The employee first, then everyone reporting to them, directly or not. */
    static List<JsonObject> team(SfaServer srv, JsonObject emp) {
        List<JsonObject> out = new ArrayList<>(List.of(emp));
        for (int i = 0; i < out.size(); i++) {
            String boss = s(out.get(i), "empcode");
            for (JsonObject e : srv.rows("employees", eq("empmanager", boss))) {
                if (!out.contains(e)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** The territories (HQs) of the employee's team, with geography. */
    static List<JsonObject> teamTerritories(SfaServer srv, JsonObject emp) {
        Set<String> hqCodes = new LinkedHashSet<>();
        team(srv, emp).forEach(e -> hqCodes.add(s(e, "emp_CODE_FOR_HQ").toUpperCase()));
        return territories(srv).stream().filter(t -> hqCodes.contains(s(t, "hqcode").toUpperCase())).toList();
    }

    static boolean isActive(String status) {
        return status.equalsIgnoreCase("Y") || status.equalsIgnoreCase("Active");
    }

    static boolean isGpi(SfaServer srv, JsonObject item) {
        return s(srv.first("item_groups", eq("ItmsGrpCod", s(item, "ItmsGrpCod"))), "U_ISGPI").equalsIgnoreCase("Y");
    }

    /** The GetBPMaster row of a customer (keys of clsCustomerMasterRes), its place taken from its patch. */
    static JsonObject bp(SfaServer srv, JsonObject c, JsonObject p) {
        String[][] keys = {{"EmpCode", "cardcode"}, {"EmpName", "name"}, {"BPType", "custype"}, {"Gender", "gender"},
                {"MOBILE", "mobile"}, {"Phone", "phone"}, {"EMAIL", "email"}, {"DOB", "dob"}, {"DOA", "doa"}, {"Status", "status"},
                {"RegNo", "regno"}, {"Address1", "address1"}, {"PIN", "pin"}, {"STD", "std"}, {"Remarks", "remarks"},
                {"Grade", "grade"}, {"Speciality", "speciality"}, {"SuperSpeciality", "superspeciality"},
                {"BachelorDegree", "bachelordegree"}, {"MasterDegree", "masterdegree"}, {"MasterDiploma", "masterdiploma"},
                {"LastSecondaryDt", "lastsecondarydt"}, {"LastChemistBookDt", "lastchemistbookdt"},
                {"Patch", "Patch"}, {"Territory", "U_HQ"}, {"City", "City"}, {"Pool", "U_Pool"}, {"Zone", "U_Zone"},
                {"State", "STATE_N"}, {"State_M", "STATE_M"}, {"Country", "COUNTRY_N"}, {"Country_M", "COUNTRY_M"}};
        JsonObject o = new JsonObject();
        for (String[] k : keys) {
            o.addProperty(k[0], c.has(k[1]) ? s(c, k[1]) : s(p, k[1]));
        }
        o.addProperty("EmpID", s(c, c.has("cusid") ? "cusid" : "cardcode"));
        o.addProperty("IsCRM", s(c, "iscrm").isEmpty() ? "N" : s(c, "iscrm"));
        JsonArray items = new JsonArray();
        if (c.has("items")) {
            for (JsonElement code : c.getAsJsonArray("items")) {
                JsonObject item = srv.first("items", eq("ItemCode", code.getAsString()));
                if (item != null) {
                    items.add(view(List.of(item), "ItemCode", "ItemName").get(0));
                }
            }
        }
        o.add("Item", items);
        return o;
    }
}
