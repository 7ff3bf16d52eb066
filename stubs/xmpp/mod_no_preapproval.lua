-- Part of the stand-in XMPP server: makes prosody answer like a server without subscription
-- pre-approval (RFC 6121 3.4 makes it optional; the app's own server had none). A "subscribed"
-- a client sends with no request from that contact pending is dropped, as such servers do, instead
-- of being stored as a pre-approval with a roster push. The app answers every roster push of a
-- contact it has asked for with "subscribed", so pre-approval pushes would go round for ever.
local jid_bare = require "util.jid".bare;
local rostermanager = require "core.rostermanager";

local function drop_unasked_subscribed(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type == "subscribed" and origin.type == "c2s" and origin.username then
		local to_bare = jid_bare(stanza.attr.to);
		if not rostermanager.is_contact_pending_in(origin.username, origin.host, to_bare) then
			return true;
		end
	end
end

module:hook("pre-presence/bare", drop_unasked_subscribed, 10);
module:hook("pre-presence/full", drop_unasked_subscribed, 10);
