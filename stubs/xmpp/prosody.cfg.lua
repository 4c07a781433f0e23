-- Stand-in for the maker's XMPP server "family": Debian's prosody on 127.0.0.1 only, plain
-- (no TLS) password login, in-band registration, rosters, presence, vCards, messages, and the
-- app's yg-ai:* queries (mod_yg_ai.lua); its admin shell sets a password for the app-server stand-in
-- (stubs/standin/appserver). Started by xmppd.sh, which sets the ENV_ values.
data_path = ENV_XMPP_DATA
pidfile = ENV_XMPP_DATA .. "/prosody.pid"
plugin_paths = { ENV_XMPP_STUBS }
certificates = ENV_XMPP_DATA
log = { info = ENV_XMPP_DATA .. "/prosody.log" }
run_as_root = true

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT) }
s2s_ports = {}
http_ports = {}
https_ports = {}
modules_disabled = { "s2s", "tls" }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_hashed"
storage = "internal"

modules_enabled = { "roster", "saslauth", "disco", "register", "vcard", "ping", "posix", "yg_ai", "admin_shell" }

-- what the getIdentityIdInfo answer names (the AWS stand-in's region and IoT host)
yg_identity_region = "cn-north-1"
yg_identity_pool = "cn-north-1:00000000-0000-4000-8000-000000000086"
yg_iot_endpoint = "local-stand-in.iot.cn-north-1.localhost"
yg_developer_provider = "login.family"
-- signs the OpenID tokens of getIdentityIdInfo for the AWS stand-in (stubs/standin/aws, -Dstandin.identity.key)
yg_identity_token_key = "local-identity-token"
-- signs the access tokens of commitToken for the Wi-Fi robot service (stubs/standin/wifirobot, -Dstandin.robot.key)
yg_robot_token_key = "local-robot-service"
-- the app release on offer (getLatestVersion): version code 1002 ("1.0.2"), its file served by the
-- app-server stand-in at its default port; no robot firmware is offered here (robotUpgradeCheck would
-- offer yg_robot_firmware = { version = "2.0.0", description = "...", fileSize = 1048576 })
yg_app_release = { latestVersion = 1002, fileName = "roundball-1.0.2.apk", fileSize = 4096,
	url = "http://127.0.0.1:5080/release/roundball-1.0.2.apk" }

VirtualHost "family"
