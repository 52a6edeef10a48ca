#!/usr/bin/env bash
# Build tool: links the app's resources with the resources of every AAR, using Debian's aapt against the framework
# table given as $3; writes R.java for the app's R packages, R.txt, the resources apk, and one R class per library.
# Usage: aapt-res.sh ROOT TARGET FRAMEWORK_APK
set -euo pipefail
root=$1; target=$2; fw=$3
tools=$root/tools
rm -rf "$target/aar-res" "$target/generated-sources/aapt" "$target/aapt"
mkdir -p "$target/generated-sources/aapt" "$target/aapt"
java "$tools/AarExtract.java" res "$target/aar-res" "$root/aar-deps/target/aars"
java "$tools/ResPrep.java" "$target/aar-res"
libs=()
# The support library (android.support, 28.0.0) is there for its classes only: its resources clash with AndroidX's.
# Its R classes are still written from the shared names, by RGen.
while IFS= read -r d; do libs+=(-S "$d"); done < <(find "$target/aar-res" -type d -name res -prune | grep -v '/aar-res/com/android/support/' | sort)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# The AARs' assets (time-zone rules, phone-number metadata) are packed beside the app's own, as the Android build does.
while IFS= read -r d; do assets+=(-A "$d"); done < <(find "$target/aar-res" -mindepth 2 -type d -name assets -prune | sort)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$fw" \
  --extra-packages biz.i20.campuzcore:biz.i20.fire_android:biz.i20.data.database:app.core.map:app.modules.geomap:geomap \
  -J "$target/generated-sources/aapt" -F "$target/aapt/resources.ap_" \
  --output-text-symbols "$target/aapt" \
  -S "$root/src/main/res" "${libs[@]}" "${assets[@]}" 2> >(grep -v 'libpng warning: iCCP' >&2)
java "$tools/RGen.java" "$target/aapt/R.txt" "$target/aar-res" "$target/generated-sources/aapt"
