#!/usr/bin/env bash
# Unpacks each AAR copied to target/aar-files into target/aars/<name>/ (res/ and AndroidManifest.xml
# stay there for aapt) and merges every classes.jar into target/classes, which becomes this module's jar.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars && mkdir -p aars classes
for aar in aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "aars/$name"
    (cd "aars/$name" && jar xf "../../$aar")
    if [ -f "aars/$name/classes.jar" ]; then
        (cd classes && jar xf "../aars/$name/classes.jar")
    fi
done
# SmartRefreshLayout's classes name the old support library: point them at AndroidX.
java -cp "tools/*" ../Jetify.java classes/com/scwang
