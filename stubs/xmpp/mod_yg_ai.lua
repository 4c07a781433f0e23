-- Stand-in for the maker's server-side "yg-ai" services (the custom IQs the app sends, parsed by
-- XmppService): tokens, the AWS identity of an account, account checks, stored robot notices,
-- and the robot queries, which go on to the robot (an XMPP account) and come back with its answer.
local st = require "util.stanza";
local json = require "util.json";
local uuid = require "util.uuid";
local id = require "util.id";
local hashes = require "util.hashes";
local jwt = require "util.jwt";
local xml = require "util.xml";
local usermanager = require "core.usermanager";

local accounts = module:open_store("yg_ai");           -- per account: tokens, identity id
local notices = module:open_store("yg_ai_notices");    -- per account: robot notices received
local pending = module:open_store("yg_ai_commands");   -- per robot: commands sent while offline
local sent = module:open_store("yg_ai_sent");          -- per account: invitations, online reports
local region = module:get_option_string("yg_identity_region", "cn-north-1");
local firmware = module:get_option("yg_robot_firmware");     -- {version=, description=, fileSize=}
local release = module:get_option("yg_app_release");         -- {latestVersion=, fileName=, fileSize=, url=}
local token_key = module:get_option_string("yg_robot_token_key");  -- shared with the Wi-Fi robot service
local identity_key = module:get_option_string("yg_identity_token_key");  -- shared with the AWS stand-in

local function answer(stanza, name, ns, fields)
	local r = st.reply(stanza):tag(name, { xmlns = ns });
	for _, f in ipairs(fields) do r:text_tag(f[1], tostring(f[2] or "")); end
	return r;
end

-- hooks a request sent to the server (no "to", or to the domain); fn gives the answer fields
local function serve(name, fn, ns)
	ns = ns or "yg-ai:" .. name;
	local function handler(event)
		local fields = fn(event.stanza.tags[1], event.origin.username, event);
		if fields then event.origin.send(answer(event.stanza, name, ns, fields)); end
		return true;
	end
	module:hook("iq/self/" .. ns .. ":" .. name, handler);
	module:hook("iq/host/" .. ns .. ":" .. name, handler);
end

local function text(q, name) return q:get_child_text(name) or ""; end

local function online(account)
	local bare = prosody.bare_sessions[account .. "@" .. module.host];
	for _, session in pairs(bare and bare.sessions or {}) do return session.full_jid; end
end

serve("commitToken", function(q, user)
	local data = accounts:get(user) or {};
	if text(q, "APP_TOKEN") == "" then return { { "request_result", 0 } }; end
	data.app_token = text(q, "APP_TOKEN");
	local out = { { "request_result", 1 } };
	if text(q, "COMMIT") == "1" then
		-- the Wi-Fi robot service reads the account off the token and checks it with the shared key
		local signed = user .. ":" .. (os.time() + 7200);
		data.access_token = signed .. ":" .. hashes.hmac_sha256(token_key, signed, true);
		out[2], out[3] = { "ACCESS_TOKEN", data.access_token }, { "EXPIRES_IN", 7200 };
	end
	accounts:set(user, data);
	return out;
end);

-- the account's developer identity and an OpenID token for it, as Cognito's GetOpenIdTokenForDeveloperIdentity
-- gives: a JWT naming the identity (sub) and the account (amr), signed with the key the AWS stand-in shares
serve("getIdentityIdInfo", function(_, user)
	local data = accounts:get(user) or {};
	local pool, provider = module:get_option_string("yg_identity_pool"), module:get_option_string("yg_developer_provider");
	data.identity_id = data.identity_id or (region .. ":" .. uuid.generate());
	data.open_id_token = jwt.sign(identity_key, { iss = "https://cognito-identity.amazonaws.com", aud = pool,
		sub = data.identity_id, amr = { "authenticated", provider, provider .. ":" .. pool .. ":" .. user },
		exp = os.time() + 900 });
	accounts:set(user, data);
	return { { "request_result", 1 }, { "identityPoolId", pool },
		{ "identityId", data.identity_id }, { "token", data.open_id_token },
		{ "endPoint", module:get_option_string("yg_iot_endpoint") }, { "region", region },
		{ "developer_provider_name", provider } };
end);

-- <not_exist><phone_number/>...: answers with the accounts that are not registered
serve("not_exist", function(q)
	local out = { { "request_result", 1 } };
	for n in q:childtags("phone_number") do
		local account = n:get_text();
		if not usermanager.user_exists(account, module.host) then table.insert(out, { "phone_number", account }); end
	end
	return out;
end, "yg-ai:check_exist");

serve("getLatestVersion", function()
	if not release then return { { "request_result", 0 } }; end
	return { { "request_result", 1 }, { "latestVersion", release.latestVersion }, { "fileName", release.fileName },
		{ "fileSize", release.fileSize }, { "url", release.url } };
end);

local function newer(a, b)
	local x, y = {}, {};
	for n in tostring(a):gmatch("%d+") do x[#x + 1] = tonumber(n); end
	for n in tostring(b):gmatch("%d+") do y[#y + 1] = tonumber(n); end
	for i = 1, math.max(#x, #y) do
		if (x[i] or 0) ~= (y[i] or 0) then return (x[i] or 0) > (y[i] or 0); end
	end
	return false;
end

serve("robotUpgradeCheck", function(q)
	local has = firmware and newer(firmware.version, text(q, "robotVersion"));
	return { { "request_result", has and 1 or 0 }, { "robotAccount", text(q, "robotAccount") },
		{ "latestVersion", has and firmware.version or text(q, "robotVersion") },
		{ "description", has and firmware.description or "" }, { "fileSize", has and firmware.fileSize or 0 } };
end);

-- requests about one robot: asked of the robot itself, its answer goes back to the app
for _, name in ipairs({ "getRobotVersion", "robotUpgradeFromApp", "robotGetImage_v2", "robotAppointment" }) do
	serve(name, function(q, _, event)
		local account = text(q, "robotAccount");
		local full = online(account);
		local offline = { { "request_result", 0 }, { "robotAccount", account } };
		if not full then return offline; end
		local ask = st.iq({ type = event.stanza.attr.type, to = full, from = module.host, id = id.short() })
			:add_child(st.clone(q));
		module:send_iq(ask, nil, 8):next(function(result)
			local child = result.stanza.tags[1];
			event.origin.send(child and st.reply(event.stanza):add_child(st.clone(child))
				or answer(event.stanza, name, q.attr.xmlns, offline));
		end, function()
			event.origin.send(answer(event.stanza, name, q.attr.xmlns, offline));
		end);
	end);
end

-- robot notices (type-700 notify messages) are kept for the history pages
local function keep(event)
	local stanza = event.stanza;
	local command = stanza:get_child("command") or stanza:get_child("command", "jabber:client");
	local body = command and json.decode(command:get_text());
	if type(body) ~= "table" or body.cmd ~= 1 or not stanza.attr.to then return; end
	local user = stanza.attr.to:match("^([^@/]+)@");
	local box = user and (notices:get(user) or { next = 1, list = {} });
	if not box then return; end
	local by_sub = { [0] = 1, [2] = 8, [3] = 4, [6] = 3 };
	table.insert(box.list, 1, { messageId = tostring(box.next), from = (stanza.attr.from or ""):match("^[^/]+"),
		messageTime = os.time(), notifyClass = body.notify_class or by_sub[body.sub_cmd] or 5,
		command = command:get_text() });
	box.next = box.next + 1;
	notices:set(user, box);
end
module:hook("message/bare", keep, 10);
module:hook("message/full", keep, 10);

-- notifyClass/messageCount are the first and last position (1-based, newest first); startId > 0
-- pages below that id
serve("getHistoryMessage", function(q, user)
	local list, out = (notices:get(user) or { list = {} }).list, {};
	local first, last, below = tonumber(text(q, "notifyClass")) or 1, tonumber(text(q, "messageCount")) or 20,
		tonumber(text(q, "startId")) or -1;
	local n = 0;
	for _, m in ipairs(list) do
		if below <= 0 or tonumber(m.messageId) < below then
			n = n + 1;
			if n >= first and n <= last then table.insert(out, m); end
		end
	end
	return { { "request_result", 1 }, { "messageContent", #out > 0 and json.encode(out) or "[]" } };
end);

serve("deleteHistoryMessage", function(q, user)
	local box, gone = notices:get(user) or { next = 1, list = {} }, {};
	for m in text(q, "messageId"):gmatch("[^,]+") do gone[m] = true; end
	for i = #box.list, 1, -1 do if gone[box.list[i].messageId] then table.remove(box.list, i); end end
	notices:set(user, box);
	return { { "request_result", 1 } };
end);

-- no SMS or monitoring service here: what was sent is kept with the account
local function record(kind)
	return function(q, user)
		local log = sent:get(user) or {};
		table.insert(log, { kind = kind, time = os.time(), request = tostring(q) });
		sent:set(user, log);
		return { { "request_result", 1 } };
	end
end
serve("send_gsm_invation", record("send_GSM"), "yg-ai:send_GSM");
serve("clientOnlineMonitoring", record("clientOnlineMonitoring"));

-- a command IQ to a robot's bare JID reaches its online resources, or waits for its next login
module:hook("iq/bare/yg-ai:command:command", function(event)
	local stanza, robot = event.stanza, event.stanza.attr.to:match("^([^@]+)@");
	event.origin.send(st.reply(stanza));
	local full = online(robot);
	if full then
		local copy = st.clone(stanza); copy.attr.to = full; module:send(copy);
	else
		local queue = pending:get(robot) or {};
		table.insert(queue, tostring(stanza));
		pending:set(robot, queue);
	end
	return true;
end);

module:hook("resource-bind", function(event)
	local session = event.session;
	local queue = pending:get(session.username);
	if not queue then return; end
	pending:set(session.username, nil);
	for _, s in ipairs(queue) do
		local copy = xml.parse(s); copy.attr.to = session.full_jid; module:send(copy);
	end
end);

-- A session replaced by a new sign-in of its account and resource is closed with the bare
-- conflict condition, no text (Smack 3.2.1 names a stream error after its last child element).
module:hook("pre-session-close", function(event)
	if type(event.reason) == "table" and event.reason.condition == "conflict" then event.reason = "conflict"; end
end);
