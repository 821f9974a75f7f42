#!/usr/bin/env bash
# The start command: builds the app and its test code with Maven, then runs the app under Robolectric with the
# server stand-in (stubs/server) answering on 127.0.0.1. Steps are read from standard input, one a line, and a
# dump of the screen is printed on standard output after each; the step language is described in
# src/test/java/com/oblafen/change/voice/harness/Steps.java. Maven's and the server's output go to stderr.
#   ./start.sh              build, then run
#   ./start.sh --no-build   run what the last build made
set -euo pipefail
cd "$(dirname "$0")"
if [ "${1:-}" != "--no-build" ]; then
    mvn -B -q test-compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath \
        -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test </dev/null 1>&2
fi
exec java -Xmx3g -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false \
    -cp "app/target/test-classes:app/target/classes:$(cat app/target/test.classpath)" \
    com.oblafen.change.voice.harness.Start
