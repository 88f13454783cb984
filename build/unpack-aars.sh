#!/usr/bin/env bash
# usage: unpack-aars.sh AAR_DIR OUT_DIR CLASSES_DIR
# For every AAR_DIR/NAME.aar: extract it into OUT_DIR/NAME/ (res/, R.txt, AndroidManifest.xml, ...),
# and the classes of classes.jar + libs/*.jar into CLASSES_DIR (merged).
# env RES_RENAMES="old.pkg=new.pkg,..." rewrites class/package names in res/**.xml and AndroidManifest.xml
# (for libraries whose classes are relocated by maven-shade-plugin: layouts name views by class, and the
# manifest package decides the package of the library's R class that aapt generates).
set -euo pipefail
aars=$(cd "$1" && pwd); out=$2; classes=$3
mkdir -p "$out" "$classes"; classes=$(cd "$classes" && pwd); out=$(cd "$out" && pwd)
for f in "$aars"/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "$out/$n"; mkdir -p "$out/$n"
  (cd "$out/$n" && jar xf "$f")
  for j in "$out/$n"/classes.jar "$out/$n"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && jar xf "$j")
  done
done
rm -rf "$classes/META-INF/MANIFEST.MF"
if [ -n "${RES_RENAMES:-}" ]; then
  expr=()
  IFS=',' read -ra pairs <<< "$RES_RENAMES"
  for p in "${pairs[@]}"; do
    old=${p%%=*}; new=${p#*=}
    expr+=(-e "s#\([\"</ ]\)${old//./\\.}\([^A-Za-z0-9_]\|\$\)#\1${new}\2#g")
  done
  find "$out" \( -name '*.xml' \) -type f -print0 | xargs -0 -r sed -i "${expr[@]}"
fi
