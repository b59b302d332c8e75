#!/bin/sh
# The start: runs the server stand-in from stubs/server, then the app under Robolectric (AppHost),
# which prints what the launcher screen shows and saves target/launcher.png.
set -e
cd "$(dirname "$0")"
mkdir -p target
java stubs/server/StubServer.java > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
i=0
until grep -q "StubServer listening" target/stub-server.log 2>/dev/null; do
	i=$((i + 1))
	[ $i -le 150 ] || { cat target/stub-server.log; exit 1; }
	sleep 0.2
done
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
echo "Server log (target/stub-server.log):"
cat target/stub-server.log
