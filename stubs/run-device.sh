#!/bin/bash
# Runs the device stand-in (DeviceStandIn) on a socat pty pair: the program opens /dev/ttyUSB9,
# the stand-in answers on /tmp/facile-device. Stop it with Ctrl-C or kill; both ends go with it.
# Usage: stubs/run-device.sh [data file], from anywhere; default data file stubs/device.txt.

cd "$(dirname "$0")/.." || exit 1
DATA="${1:-stubs/device.txt}"
TMP="$(mktemp -d)"

cleanup() {
	[ -n "$JAVA_PID" ] && kill "$JAVA_PID" 2>/dev/null
	[ -n "$SOCAT_PID" ] && kill "$SOCAT_PID" 2>/dev/null
	wait 2>/dev/null
	rm -rf "$TMP"
}
trap cleanup EXIT
trap 'exit 1' INT TERM

mvn -q dependency:build-classpath -Dmdep.outputFile="$TMP/cp.txt" || exit 1
javac -nowarn -d "$TMP" -cp "$(cat "$TMP/cp.txt")" stubs/DeviceStandIn.java || exit 1

socat pty,raw,echo=0,link=/dev/ttyUSB9 pty,raw,echo=0,link=/tmp/facile-device &
SOCAT_PID=$!
for i in $(seq 50); do
	[ -e /dev/ttyUSB9 ] && [ -e /tmp/facile-device ] && break
	sleep 0.1
done

java -cp "$TMP:$(cat "$TMP/cp.txt")" DeviceStandIn /tmp/facile-device "$DATA" &
JAVA_PID=$!
wait "$JAVA_PID"
