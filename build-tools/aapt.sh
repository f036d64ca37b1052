#!/bin/bash
# Generates R.java (app package + every AAR's package) and a binary resource apk for Robolectric.
# usage: aapt.sh MANIFEST APP_RES_DIR AAR_UNPACK_DIR GEN_DIR APK_OUT
# Needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res).
set -euo pipefail
manifest=$1; appres=$2; aardir=$3; gen=$4; apk=$5
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt.sh: aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "aapt.sh: $framework missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$appres")
pkgs=()
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
for d in "$aardir"/*/; do
  d=${d%/}
  # AndroidX res (brought only for utilcode's classes) redefines the support library's attrs with other formats
  case "$(basename "$d")" in androidx.*) skipres=1 ;; *) skipres= ;; esac
  if [ -z "$skipres" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # every AAR gets an R class in its own package (library code reads e.g. android.support.v7.appcompat.R)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$apk"
# the project keeps its own com.gz.carinsurancebusiness.Manifest (the custom JPush permission)
rm -f "$gen/${app_pkg//.//}/Manifest.java"
