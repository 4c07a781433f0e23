// Part of the AWS stand-in (AwsStandIn): AWS IoT things. Shadows (GET/POST /things/<name>/shadow: sections merged,
// null deletes, versions, every change published to $aws/things/<name>/shadow/update/documents), describeThing
// (GET /things/<name>: attribute firmware_version), and the stand-in device behind each thing, which applies the
// desired state it is sent and reports it back, as the real device does on its delta. Which user may see a thing,
// under which name and room, and the users' notices made from device reports are kept here for the functions.
package standin.aws;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Things {
    private final AwsStandIn standIn;
    final Map<String, Thing> things = new LinkedHashMap<>();
    /** user name -> notices (Functions' MessageBean shape), newest last. */
    final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();

    static final class Thing {
        final String name;
        String firmware;
        String owner;
        JsonObject reported;
        JsonObject desired;
        int version;
        /** user name -> that user's view of the thing. */
        final Map<String, Binding> users = new LinkedHashMap<>();
        final List<JsonObject> autos = new ArrayList<>();
        final List<JsonObject> countdowns = new ArrayList<>();

        Thing(String name) {
            this.name = name;
        }

        /** The model prefix of the name ("lamp-br-0001" -> "lamp-br-"). */
        String model() {
            return name.substring(0, name.lastIndexOf('-') + 1);
        }
    }

    static final class Binding {
        String nick;
        String room;
        boolean common;
    }

    Things(AwsStandIn standIn) {
        this.standIn = standIn;
    }

    synchronized Thing get(String name) {
        return name == null ? null : things.get(name);
    }

    /** Pairing: the first user becomes the thing's admin, whom the device reports as "admin"; the user's app hears device_pair. */
    synchronized void register(String user, String name, String firmware) {
        Thing thing = things.computeIfAbsent(name, Thing::new);
        thing.firmware = firmware;
        if (thing.owner == null) {
            thing.owner = user;
            JsonObject admin = new JsonObject();
            admin.addProperty("admin", user);
            thing.reported = merge(thing.reported, admin);
        }
        thing.users.putIfAbsent(user, new Binding());
        standIn.functions.notifyUser(user, "device_pair", name);
    }

    /** A device report: reported keys merged, desired keys it has applied cleared. */
    synchronized void report(String name, JsonObject reported) {
        Thing thing = things.get(name);
        if (thing == null) {
            throw new IllegalArgumentException("No thing registered under " + name);
        }
        JsonObject state = new JsonObject();
        state.add("reported", reported);
        if (thing.desired != null) {
            JsonObject applied = new JsonObject();
            for (String key : reported.keySet()) {
                if (thing.desired.has(key)) {
                    applied.add(key, JsonNull.INSTANCE);
                }
            }
            if (applied.size() > 0) {
                state.add("desired", applied);
            }
        }
        update(thing, state);
    }

    synchronized JsonObject document(String name) {
        Thing thing = things.get(name);
        if (thing == null || thing.version == 0) {
            return null;
        }
        JsonObject doc = snapshot(thing);
        JsonObject delta = new JsonObject();
        if (thing.desired != null) {
            for (Map.Entry<String, JsonElement> e : thing.desired.entrySet()) {
                if (thing.reported == null || !e.getValue().equals(thing.reported.get(e.getKey()))) {
                    delta.add(e.getKey(), e.getValue());
                }
            }
        }
        if (delta.size() > 0) {
            doc.getAsJsonObject("state").add("delta", delta);
        }
        doc.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return doc;
    }

    AwsStandIn.Http.Response shadow(String method, String name, String body) {
        Thing thing = get(name);
        if (thing == null || "GET".equals(method) && thing.version == 0) {
            return AwsStandIn.Http.error(404, "ResourceNotFoundException", "No shadow exists with name: '" + name + "'");
        }
        if ("GET".equals(method)) {
            return bytes(document(name));
        }
        JsonObject request;
        try {
            request = AwsStandIn.parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return AwsStandIn.Http.error(400, "InvalidRequestException", "Payload contains invalid json");
        }
        JsonObject state = request.getAsJsonObject("state");
        if (state == null) {
            return AwsStandIn.Http.error(400, "InvalidRequestException", "Missing required node: state");
        }
        JsonObject accepted;
        synchronized (this) {
            if (request.has("version") && request.get("version").getAsInt() != thing.version) {
                return AwsStandIn.Http.error(409, "ConflictException", "Version conflict");
            }
            accepted = update(thing, state);
        }
        JsonElement desired = state.get("desired");
        if (desired != null && desired.isJsonObject() && desired.getAsJsonObject().size() > 0) {
            // the device applies what it was asked for and reports it
            report(name, desired.getAsJsonObject().deepCopy());
        }
        return bytes(accepted);
    }

    AwsStandIn.Http.Response describe(String name) {
        Thing thing = get(name);
        if (thing == null) {
            return AwsStandIn.Http.error(404, "ResourceNotFoundException", "Thing " + name + " cannot be found.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("defaultClientId", name);
        out.addProperty("thingName", name);
        out.addProperty("thingId", UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString());
        // The version is always 1, the ARN carries a fixed region and account, and attributes hold
        // only firmware_version, unlike DescribeThing, whose version grows with each update of the
        // thing.
        out.addProperty("thingArn", "arn:aws:iot:local:000000000000:thing/" + name);
        JsonObject attributes = new JsonObject();
        if (thing.firmware != null) {
            attributes.addProperty("firmware_version", thing.firmware);
        }
        out.add("attributes", attributes);
        out.addProperty("version", 1);
        return bytes(out);
    }

    private static AwsStandIn.Http.Response bytes(JsonObject body) {
        return new AwsStandIn.Http.Response(200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Merges a shadow update, publishes the documents message and makes notices of changed reports. */
    private JsonObject update(Thing thing, JsonObject state) {
        JsonObject previous = snapshot(thing);
        JsonObject before = thing.reported == null ? new JsonObject() : thing.reported.deepCopy();
        thing.desired = merge(thing.desired, state.get("desired"));
        thing.reported = merge(thing.reported, state.get("reported"));
        thing.version++;
        long now = System.currentTimeMillis() / 1000;
        JsonObject documents = new JsonObject();
        documents.add("previous", previous);
        documents.add("current", snapshot(thing));
        documents.addProperty("timestamp", now);
        // Only the update/documents topic is published, unlike AWS IoT, which also sends
        // update/accepted and update/delta, so subscribers to those topics hear nothing from this
        // stub.
        standIn.mqtt.publish("$aws/things/" + thing.name + "/shadow/update/documents",
                documents.toString().getBytes(StandardCharsets.UTF_8));
        if (thing.reported != null) {
            standIn.functions.reportNotices(thing, before, thing.reported);
        }
        JsonObject accepted = new JsonObject();
        accepted.add("state", state);
        // Metadata is always an empty object and no clientToken is echoed, unlike AWS IoT, which
        // gives a timestamp for each state key and echoes the request's clientToken.
        accepted.add("metadata", new JsonObject());
        accepted.addProperty("version", thing.version);
        accepted.addProperty("timestamp", now);
        return accepted;
    }

    private static JsonObject snapshot(Thing thing) {
        JsonObject state = new JsonObject();
        if (thing.desired != null) {
            state.add("desired", thing.desired.deepCopy());
        }
        if (thing.reported != null) {
            state.add("reported", thing.reported.deepCopy());
        }
        JsonObject doc = new JsonObject();
        doc.add("state", state);
        doc.add("metadata", new JsonObject());
        doc.addProperty("version", thing.version);
        return doc;
    }

    /** Shadow merge: a null section or key deletes, objects merge key by key, other values replace. */
    private static JsonObject merge(JsonObject into, JsonElement update) {
        if (update == null) {
            return into;
        }
        if (update.isJsonNull()) {
            return null;
        }
        JsonObject result = into == null ? new JsonObject() : into;
        for (Map.Entry<String, JsonElement> e : update.getAsJsonObject().entrySet()) {
            JsonElement old = result.get(e.getKey());
            if (e.getValue().isJsonNull()) {
                result.remove(e.getKey());
            } else if (e.getValue().isJsonObject() && old != null && old.isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue());
            } else {
                result.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return result.size() == 0 ? null : result;
    }
}
