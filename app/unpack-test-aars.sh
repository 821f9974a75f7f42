#!/usr/bin/env bash
# Robolectric needs classes that Maven resolves only as AARs (androidx.test:monitor and its
# espresso-idling-resource); a class path cannot read an AAR. This merges the classes.jar of each AAR
# copied to target/test-aars into target/test-classes, for the tests and the start command.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p test-classes
for aar in test-aars/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    (cd "$tmp" && jar xf "$OLDPWD/$aar" classes.jar)
    if [ -f "$tmp/classes.jar" ]; then
        (cd test-classes && jar xf "$tmp/classes.jar")
        rm -rf test-classes/META-INF/MANIFEST.MF
    fi
    rm -rf "$tmp"
done
