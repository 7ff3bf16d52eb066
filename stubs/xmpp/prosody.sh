#!/bin/bash
# Starts (start) or stops (stop) the stand-in XMPP server: Debian's prosody with prosody.cfg.lua, on
# 127.0.0.1:$XMPP_PORT (default 15222), data under $XMPP_DIR (default /tmp/besttravel-xmpp, made afresh on start),
# with the chat users the tests log in as (users.txt: uid and password a line). The app reaches it through
# the system properties xmpp.host / xmpp.port (see app.core.XmppConstants), e.g.
#   mvn test -Dxmpp.host=127.0.0.1 -Dxmpp.port=15222
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
export XMPP_PORT="${XMPP_PORT:-15222}"
export XMPP_MODULES="$here"
export XMPP_DIR="${XMPP_DIR:-${TMPDIR:-/tmp}/besttravel-xmpp}"
cfg="$here/prosody.cfg.lua"
case "${1:-}" in
start)
    rm -rf "$XMPP_DIR"; mkdir -p "$XMPP_DIR/data"; XMPP_DIR="$(cd "$XMPP_DIR" && pwd)"
    while read -r user pwd; do
        [ -n "$user" ] && prosodyctl --config "$cfg" register "$user" chat.example "$pwd" >/dev/null
    done < "$here/users.txt"
    prosody -F --config "$cfg" >"$XMPP_DIR/prosody.out" 2>&1 &
    echo $! > "$XMPP_DIR/server.pid"
    for _ in $(seq 50); do
        (exec 3<>/dev/tcp/127.0.0.1/"$XMPP_PORT") 2>/dev/null && exit 0
        sleep 0.2
    done
    echo "prosody did not start; see $XMPP_DIR" >&2; exit 1 ;;
stop)
    if [ -f "$XMPP_DIR/server.pid" ]; then kill "$(cat "$XMPP_DIR/server.pid")" 2>/dev/null || true; rm -f "$XMPP_DIR/server.pid"; fi ;;
*)
    echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
