#!/usr/bin/env bash
# Generates R.java (app package + --extra-packages) and the compiled resources apk that Robolectric loads.
# usage: aapt.sh MANIFEST APP_RES_DIR TARGET_DIR EXTRA_PACKAGES AAR_ROOT...
#   AAR_ROOT/*/res are the unpacked res/ folders of AARs (see unpack-aars.sh); they are made aapt(v1)-friendly
#   by sanitize-res.py and linked as overlays. Needs: apt-get install aapt; python3.
#   Framework resources: env FRAMEWORK_DIR = folder holding resources.arsc + AndroidManifest.xml unpacked from
#   org.robolectric:android-all:12.1-robolectric-8229987 (API 32: the newest whose resources.arsc Debian's aapt
#   1 can read; 13 and 15 parse as empty). Falls back to Debian's android-framework-res (API 29).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
manifest=$1; appres=$2; target=$3; extra=$4; shift 4
if ! command -v aapt >/dev/null && [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
  echo "aapt.sh: installing Debian's aapt" >&2
  (DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt; }) >&2
fi
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt" >&2; exit 1; }
mkdir -p "$target"
if [ -n "${FRAMEWORK_DIR:-}" ]; then
  fw="$target/framework-res.apk"; max_api=32
  (cd "$FRAMEWORK_DIR" && jar cf0M "$fw" resources.arsc AndroidManifest.xml)
else
  fw=/usr/share/android-framework-res/framework-res.apk; max_api=29
fi
aapt dump resources "$fw" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > "$target/framework-attrs.txt"
libres=()
pkgs=()
for root in "$@"; do
  for d in "$root"/*/res; do [ -d "$d" ] && libres+=("$d"); done
  # every library needs its own R class (library bytecode reads e.g. androidx.appcompat.resources.R$drawable)
  for m in "$root"/*/AndroidManifest.xml; do
    [ -f "$m" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)")
  done
done
extra=$(printf '%s\n' ${extra//:/ } "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
rm -rf "$target/aapt-res" "$target/generated-sources/aapt"
mkdir -p "$target/aapt-res" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"
MAX_API=$max_api FRAMEWORK_ATTRS="$target/framework-attrs.txt" python3 "$here/sanitize-res.py" "$target/aapt-res" "${libres[@]}"
args=()
[ -d "$appres" ] && args+=(-S "$appres")
# the app's assets sit beside its res folder
[ -d "$appres/../assets" ] && args+=(-A "$appres/../assets")
for d in "$target"/aapt-res/*; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${args[@]}" -I "$fw" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(cd "$(dirname "$manifest")" && pwd)/$(basename "$manifest")
android_resource_apk=$target/resources.ap_
PROPS
