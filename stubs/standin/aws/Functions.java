// Part of the AWS stand-in (AwsStandIn): the app's Lambda functions (Dealdig_*, User_*, Device_Manager, ...) over the
// stand-in's store of users' things, rooms, shares, notices, schedules ("auto") and countdowns. Requests and replies
// are the JSON of the app's com.soltavan.roundball.model.lambda beans; a reply says Request_Result "success" or
// "fail" with Fail_Reason. Notices to a user's app go to MQTT topic Dealdig/device_change/notify/<user account>.
package standin.aws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Functions {
    private static final String[] STATUS_KEYS = {"working_status", "channel_1_working_status", "channel_2_working_status",
            "channel_3_working_status", "channel_4_working_status", "channel_5_working_status",
            "channel_6_working_status", "channel_7_working_status", "channel_8_working_status"};
    private final AwsStandIn standIn;
    /** user name -> the account the user's app submitted (User_Account), its notify topic suffix. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();

    Functions(AwsStandIn standIn) {
        this.standIn = standIn;
    }

    /** The function's reply, or null when there is no function of that name. */
    JsonElement invoke(String function, JsonElement payload) {
        JsonObject in = payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
        // Every invocation runs under the lock on standIn.things, so calls never overlap, unlike
        // Lambda, which runs concurrent invocations in separate instances.
        synchronized (standIn.things) {
            try {
                JsonObject out = call(function, in);
                if (out != null && !out.has("Request_Result")) {
                    out.addProperty("Request_Result", "success");
                }
                return out;
            } catch (IllegalStateException e) {
                JsonObject out = new JsonObject();
                out.addProperty("Request_Result", "fail");
                out.addProperty("Fail_Reason", e.getMessage());
                return out;
            }
        }
    }

    private JsonObject call(String function, JsonObject in) {
        JsonObject out = new JsonObject();
        switch (function) {
            case "Dealdig_User_Submit_IdentityId_Info":
                accounts.put(user(in), need(in, "User_Account"));
                return out;
            case "Dealdig_User_Query_All_Thing":
                return allThings(user(in));
            case "Dealdig_User_Query_Thing_Message": {
                JsonArray list = new JsonArray();
                for (JsonObject m : standIn.things.messages.getOrDefault(user(in), new ArrayList<>())) {
                    list.add(m);
                }
                out.add("Message", list);
                return out;
            }
            case "Dealdig_User_Delete_Thing_Message": {
                List<JsonObject> list = standIn.things.messages.getOrDefault(user(in), new ArrayList<>());
                JsonArray ids = in.has("Message_Id") ? in.getAsJsonArray("Message_Id") : new JsonArray();
                list.removeIf(m -> ids.contains(m.get("Message_Id")));
                return out;
            }
            case "User_Get_Device_Message":
            case "User_Del_Device_Message":
                user(in);
                return out;
            case "Device_Manager": {
                Things.Binding binding = binding(user(in), in);
                if (!"rename".equals(UserPools.str(in, "Device_Manager_Request"))) {
                    throw new IllegalStateException("unknown Device_Manager_Request");
                }
                binding.nick = need(in, "Thing_New_Nick_Name");
                return out;
            }
            case "Dealdig_User_Update_ThingInfo_By_Room": {
                Things.Binding binding = binding(user(in), in);
                if (in.has("Thing_Nick_Name")) {
                    binding.nick = UserPools.str(in, "Thing_Nick_Name");
                }
                if (in.has("Room_Id")) {
                    binding.room = UserPools.str(in, "Room_Id");
                }
                binding.common = in.has("Is_CommonlyUsed_Thing") && in.get("Is_CommonlyUsed_Thing").getAsBoolean();
                return out;
            }
            case "Dealdig_User_Delete_Thing_By_Room": {
                String user = user(in);
                Things.Thing thing = thing(user, in);
                if (user.equals(thing.owner)) {
                    // the admin removes the device: every user loses it
                    for (String other : thing.users.keySet()) {
                        notifyUser(other, "device_remove", thing.name);
                    }
                    standIn.things.things.remove(thing.name);
                } else {
                    thing.users.remove(user);
                }
                return out;
            }
            case "Dealdig_Admin_Share_Thing":
            case "Admin_Share_Device": {
                Things.Thing thing = adminThing(in);
                String target = standIn.pools.findUser(need(in, "Target_User_Account"));
                for (Map.Entry<String, String> a : accounts.entrySet()) {
                    if (target == null && a.getValue().equals(UserPools.str(in, "Target_User_Account"))) {
                        target = a.getKey();
                    }
                }
                if (target == null) {
                    throw new IllegalStateException("target user does not exist");
                }
                thing.users.putIfAbsent(target, new Things.Binding());
                notifyUser(target, "device_share", thing.name);
                return out;
            }
            case "Dealdig_Admin_Query_Thing_Contact": {
                String user = user(in);
                Things.Thing thing = thing(user, in);
                JsonArray list = new JsonArray();
                for (String other : thing.users.keySet()) {
                    if (!other.equals(user)) {
                        JsonObject contact = new JsonObject();
                        contact.addProperty("User_Account", accounts.getOrDefault(other, other));
                        contact.addProperty("Identity_Id", standIn.pools.identityOfUser(other));
                        list.add(contact);
                    }
                }
                out.add("Request_Cotent", list);
                return out;
            }
            case "Dealdig_Admin_Delete_Thing_Contact": {
                Things.Thing thing = adminThing(in);
                String removed = standIn.pools.userOfIdentity(need(in, "Delete_Identity_Id"));
                if (removed == null || thing.users.remove(removed) == null) {
                    throw new IllegalStateException("contact not found");
                }
                notifyUser(removed, "device_remove", thing.name);
                return out;
            }
            case "Dealdig_User_Query_Auto_By_Thing":
            case "Dealdig_User_Query_Countdown_By_Thing": {
                JsonArray list = new JsonArray();
                for (JsonObject auto : schedules(function, thing(user(in), in))) {
                    list.add(auto);
                }
                out.add("Auto", list);
                return out;
            }
            case "Dealdig_User_Add_Auto_By_Thing":
            case "Dealdig_User_Add_Countdown_By_Thing": {
                JsonObject auto = schedule(in);
                auto.addProperty("Auto_Id", AwsStandIn.randomId());
                schedules(function, thing(user(in), in)).add(auto);
                return out;
            }
            case "Dealdig_User_Update_Auto_By_AutoId":
            case "Dealdig_User_Update_Countdown_By_AutoId": {
                List<JsonObject> list = schedules(function, thing(user(in), in));
                String id = need(in, "Auto_Id");
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(UserPools.str(list.get(i), "Auto_Id"))) {
                        JsonObject auto = schedule(in);
                        auto.addProperty("Auto_Id", id);
                        list.set(i, auto);
                        return out;
                    }
                }
                throw new IllegalStateException("Auto_Id not found");
            }
            case "Dealdig_User_Delete_Auto_By_AutoId":
            case "Dealdig_User_Delete_Countdown_By_AutoId": {
                JsonArray ids = in.has("Auto_Id") ? in.getAsJsonArray("Auto_Id") : new JsonArray();
                schedules(function, thing(user(in), in)).removeIf(a -> ids.contains(a.get("Auto_Id")));
                return out;
            }
            case "Dealdig_Thing_Upgrade_Version_Detection":
            case "Thing_Upgrade_Version_Detection_V4": {
                Things.Thing thing = thing(user(in), in);
                out.addProperty("Current_Version", thing.firmware);
                out.addProperty("Upgrade_Flag", compare(latest(thing.model()), thing.firmware) > 0);
                return out;
            }
            case "Dealdig_SetTopBox_Bind_User": {
                String user = user(in);
                Things.Thing thing = standIn.things.things.get(need(in, "Thing_Name"));
                if (thing == null) {
                    throw new IllegalStateException("thing not found");
                }
                if (thing.owner == null) {
                    thing.owner = user;
                }
                thing.users.putIfAbsent(user, new Things.Binding());
                return out;
            }
            default:
                return null;
        }
    }

    /** Family = the user's things; the default room holds those not put in another room. */
    private JsonObject allThings(String user) {
        String family = "family-" + Integer.toHexString(user.hashCode());
        Map<String, JsonArray> rooms = new java.util.LinkedHashMap<>();
        rooms.put(family + "-default", new JsonArray());
        for (Things.Thing thing : standIn.things.things.values()) {
            Things.Binding binding = thing.users.get(user);
            if (binding != null) {
                JsonObject item = new JsonObject();
                item.addProperty("Thing_Name", thing.name);
                item.addProperty("Thing_Nick_Name", binding.nick);
                item.addProperty("Is_CommonlyUsed_Thing", binding.common);
                rooms.computeIfAbsent(binding.room == null ? family + "-default" : binding.room, r -> new JsonArray())
                        .add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> room : rooms.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("Room_Id", room.getKey());
            r.addProperty("Default_Room", room.getKey().equals(family + "-default"));
            r.add("Thing", room.getValue());
            list.add(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Family_Id", family);
        out.add("Room", list);
        return out;
    }

    /** Notices made from a device report, for each of the thing's users (MessageBean shape). */
    void reportNotices(Things.Thing thing, JsonObject before, JsonObject now) {
        JsonObject message = new JsonObject();
        String error = UserPools.str(now, "error_info");
        if (error != null && !error.isEmpty() && !now.get("error_info").equals(before.get("error_info"))) {
            message.addProperty("Message_Type", "device_error");
            message.addProperty("Error_Info", error);
        } else {
            JsonObject status = new JsonObject();
            for (String key : STATUS_KEYS) {
                if (now.has(key) && !now.get(key).equals(before.get(key))) {
                    status.add(key, now.get(key));
                }
            }
            if (status.size() == 0 || !(thing.model().startsWith("lamp") || thing.model().startsWith("bed-lamp")
                    || thing.model().startsWith("sock"))) {
                return;
            }
            message.addProperty("Message_Type", thing.model().startsWith("sock") ? "switch_status_change"
                    : "lamp_working_status_change");
            message.add("Current_Status", status);
        }
        message.addProperty("Thing_Name", thing.name);
        message.addProperty("Message_Time", System.currentTimeMillis() / 1000);
        for (Map.Entry<String, Things.Binding> user : thing.users.entrySet()) {
            JsonObject copy = message.deepCopy();
            copy.addProperty("Message_Id", AwsStandIn.randomId());
            copy.addProperty("Thing_Nick_Name", user.getValue().nick);
            standIn.things.messages.computeIfAbsent(user.getKey(), u -> new ArrayList<>()).add(copy);
        }
    }

    /** ThingHandleInfo to the user's app (device_pair, device_share, device_remove). */
    void notifyUser(String user, String notice, String thingName) {
        String account = accounts.get(user);
        if (account != null) {
            JsonObject body = new JsonObject();
            body.addProperty("Notify_Info", notice);
            body.addProperty("Thing_Name", thingName);
            standIn.mqtt.publish("Dealdig/device_change/notify/" + account, body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- helpers ----

    private String user(JsonObject in) {
        String user = standIn.pools.userOfIdentity(UserPools.str(in, "Identity_Id"));
        if (user == null) {
            throw new IllegalStateException("unknown Identity_Id");
        }
        return user;
    }

    private static String need(JsonObject in, String name) {
        String value = UserPools.str(in, name);
        if (value == null) {
            throw new IllegalStateException("missing " + name);
        }
        return value;
    }

    private Things.Thing thing(String user, JsonObject in) {
        Things.Thing thing = standIn.things.things.get(need(in, "Thing_Name"));
        if (thing == null || !thing.users.containsKey(user)) {
            throw new IllegalStateException("thing not found");
        }
        return thing;
    }

    private Things.Binding binding(String user, JsonObject in) {
        return thing(user, in).users.get(user);
    }

    private Things.Thing adminThing(JsonObject in) {
        String user = user(in);
        Things.Thing thing = thing(user, in);
        if (!user.equals(thing.owner)) {
            throw new IllegalStateException("not the admin of the thing");
        }
        return thing;
    }

    private static List<JsonObject> schedules(String function, Things.Thing thing) {
        return function.contains("Countdown") ? thing.countdowns : thing.autos;
    }

    /** The schedule fields of an add or update request (QueryAutoBean / CountdownAutoBean). */
    private static JsonObject schedule(JsonObject in) {
        JsonObject auto = new JsonObject();
        for (String key : new String[]{"Auto_Hour", "Auto_Minute", "Auto_OnOff", "Repeat_Flag", "Repeat_Times",
                "Thing_Shadow", "Start_Time"}) {
            if (in.has(key)) {
                auto.add(key, in.get(key).deepCopy());
            }
        }
        return auto;
    }

    /** The newest firmware any device of the model runs. */
    private String latest(String model) {
        String latest = null;
        for (Things.Thing thing : standIn.things.things.values()) {
            if (thing.model().equals(model) && compare(thing.firmware, latest) > 0) {
                latest = thing.firmware;
            }
        }
        return latest;
    }

    /** Dotted versions compared part by part, numbers as numbers; null is oldest. */
    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
