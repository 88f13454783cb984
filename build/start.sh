#!/usr/bin/env bash
# The start command: builds once if needed, then starts the app under Robolectric and plays Dart's part
# (standard input: one method call a line, "CHANNEL METHOD [JSON-ARGS]"; see README).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f build/app/target/run-classpath.txt ] || mvn -B -q verify -DskipTests >&2
cd build/app
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/run-classpath.txt)" jp.lorvolin.android.launcher.RoboMain
