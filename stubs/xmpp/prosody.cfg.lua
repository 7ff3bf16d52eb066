-- Stand-in for the app's XMPP chat server (XmppConstants.serviceName "chat.example"): Debian's prosody,
-- listening on loopback only, no TLS, plain SASL allowed (Smack 3.2.1 logs in with PLAIN).
-- Started and stopped by stubs/xmpp/prosody.sh, which sets XMPP_DIR (data, pid and log), XMPP_PORT and
-- XMPP_MODULES (this folder, for mod_no_preapproval.lua).
local dir = ENV_XMPP_DIR or "/tmp/besttravel-xmpp"
run_as_root = true
certificates = dir
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT or "5222") }
s2s_ports = { }
plugin_paths = { ENV_XMPP_MODULES }
modules_enabled = { "no_preapproval"; "roster"; "saslauth"; "disco"; "private"; "vcard_legacy"; "ping"; "register" }
modules_disabled = { "s2s"; "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_plain"
storage = "internal"
VirtualHost "chat.example"
