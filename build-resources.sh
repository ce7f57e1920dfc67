#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res/ for aapt), then has aapt
# build R for the app and each library package, and the resource APK that Robolectric reads.
# The androidx AARs are there for Play services' classes alone: their res/ would clash with the
# support library's, so aapt does not see it.
# Usage: build-resources.sh <aar dir> <target dir>
set -euo pipefail
aars=$1 target=$2
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  work="$target/aar-res/$name"
  rm -rf "$work" && mkdir -p "$work"
  unzip -qo "$aar" -d "$work"
  classes="$target/classes"
  [[ $name == *.monitor-* ]] && classes="$target/test-classes"
  [ -f "$work/classes.jar" ] && unzip -qo "$work/classes.jar" -d "$classes"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
  if [[ $name != androidx.* ]] && [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    res_args+=(-S "$work/res")
    packages+=("$package")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
