/*
 * Part of the server replacement (see SfaServer): the user profile's password change. The new
 * password is stored on the employee row, so validateAppLogin takes only it afterwards.
 */
package sfaserver;

import com.google.gson.JsonObject;

import java.util.List;

import static sfaserver.SfaServer.eq;
import static sfaserver.SfaServer.fail;
import static sfaserver.SfaServer.ok;
import static sfaserver.SfaServer.s;

class ProfileMethods {

    static void register(SfaServer srv) {
        srv.json("changeDefaultPassword", req -> {
            JsonObject emp = srv.first("employees", eq("empcode", s(req, "USERNAME")));
            if (emp == null) {
                return fail("Employee not found");
            }
            if (!s(emp, "password").equals(s(req, "OLDPASSWORD"))) {
                return fail("Old password does not match");
            }
            if (s(req, "PASSWORD").isEmpty()) {
                return fail("Please enter new password");
            }
            emp.addProperty("password", s(req, "PASSWORD"));
            JsonObject reply = ok(List.of());
            reply.addProperty("errorMsg", "Password changed successfully");
            return reply;
        });
    }
}
