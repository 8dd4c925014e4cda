#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources phase).
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Before this runs, maven-dependency-plugin has copied every AAR dependency
# (all scopes, transitive) into $2/aars.
# 1. unpacks each AAR; puts its classes.jar (and libs/*.jar) into $2/classes,
#    so javac and surefire see the library classes;
# 2. runs aapt over the app's res plus every AAR's res: R.java for the app and,
#    with the same ids, for each library package (--extra-packages), and a
#    resource apk ($2/app-resources.ap_, with src/main/assets) that Robolectric loads.
set -euo pipefail
base=$1
out=$2
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$aapt" >/dev/null || [ ! -f "$framework" ]; then
  echo "build-android-res.sh: needs $aapt and $framework (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

unpacked=$out/aar-unpacked
gen=$out/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$out/classes"

res_args=(-S "$base/src/main/res")
# the local web bundle fallback (file:///android_asset/www/)
if [ -d "$base/src/main/assets" ]; then res_args+=(-A "$base/src/main/assets"); fi
pkgs=()
shopt -s nullglob
for aar in "$out"/aars/*.aar; do
  d=$unpacked/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)")
fi

"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$out/app-resources.ap_" \
  "${extra[@]}"

# src/main/java/com/yz/szxt/R$dimen.java is the app's dimension id table: drop the nested dimen class
# aapt writes into the app's R.java so that javac takes that file instead.
python3 - "$gen/com/yz/szxt/R.java" <<'PY'
import re, sys
p = sys.argv[1]
s = open(p).read()
s = re.sub(r'\n    public static final class dimen \{.*?\n    \}\n', '\n', s, flags=re.S)
open(p, 'w').write(s)
PY
