#!/usr/bin/env bash
# Starts the panel stand-in on this machine, then the README's example, which runs the app under
# Robolectric with the JVM's HTTP proxy setting pointed at the stand-in.
set -euo pipefail
cd "$(dirname "$0")"
port=${PANEL_PORT:-8080}
java stubs/panel/Panel.java "$port" &
trap 'kill $!' EXIT
sleep 2
mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false -Dpanel.port="$port"
