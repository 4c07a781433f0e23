#!/usr/bin/env bash
# Starts or stops the stand-in XMPP server "family" (prosody, prosody.cfg.lua) on 127.0.0.1.
# XMPP_PORT (default 5222) and XMPP_DATA (default /tmp/roundball-xmpp) choose the port and data.
# "shell <command> <args>" runs one command of the running server's admin shell (e.g. user password JID PW).
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
export XMPP_PORT="${XMPP_PORT:-5222}" XMPP_DATA="${XMPP_DATA:-/tmp/roundball-xmpp}" XMPP_STUBS="$here"
case "${1:-}" in
start)
    mkdir -p "$XMPP_DATA"
    setsid prosody --config "$here/prosody.cfg.lua" -F >>"$XMPP_DATA/console.log" 2>&1 < /dev/null &
    for _ in $(seq 50); do
        (exec 3<>"/dev/tcp/127.0.0.1/$XMPP_PORT") 2>/dev/null && exit 0
        sleep 0.2
    done
    cat "$XMPP_DATA/console.log" "$XMPP_DATA/prosody.log" >&2; exit 1 ;;
stop)
    [ -f "$XMPP_DATA/prosody.pid" ] && kill "$(cat "$XMPP_DATA/prosody.pid")" || true ;;
shell)
    shift; exec prosodyctl --config "$here/prosody.cfg.lua" shell "$@" ;;
*)
    echo "usage: $0 start|stop|shell <command> <args>" >&2; exit 2 ;;
esac
