#!/usr/bin/env bash
# Links ../src/main/res with the res/ of every unpacked AAR (../android-libs/target/aars) against
# Debian's framework-res.apk: writes R for the app and each library package, the resource apk
# Robolectric loads, and the test_config.properties that points Robolectric at both.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/.." && pwd)
target="$here/target"
aars="$top/android-libs/target/aars"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"

# aapt2 wrote the libraries' resources; aapt (v1) wants <item type="id"> for <id>, one entry and no
# format for an android: attribute in a declare-styleable, and ids made (@+id) where a layout names
# one before the view that defines it: a copy of each library's res/ is brought to that form.
rm -rf "$target/lib-res" && mkdir -p "$target/lib-res"
res_args=(-S "$top/src/main/res")
packages=()
for lib in "$aars"/*/; do
    if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
        copy="$target/lib-res/$(basename "$lib")"
        cp -r "$lib/res" "$copy"
        res_args+=(-S "$copy")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
    fi
done
python3 - "$target/lib-res" <<'PY'
import pathlib, re, sys
for f in pathlib.Path(sys.argv[1]).glob('*/values*/*.xml'):
    text = f.read_text(encoding='utf-8')
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, new, flags=re.S)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    if new != text:
        f.write_text(new, encoding='utf-8')
for f in pathlib.Path(sys.argv[1]).glob('*/layout*/*.xml'):
    text = f.read_text(encoding='utf-8')
    if '"@id/' in text:
        f.write_text(text.replace('"@id/', '"@+id/'), encoding='utf-8')
PY
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.oblafen.change.voice
PROPS
