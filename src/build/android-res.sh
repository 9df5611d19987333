#!/usr/bin/env bash
# Prepares the Android bits that stock Maven cannot handle:
#  - unzips every AAR dependency (list written by dependency:build-classpath, in POM declaration order)
#  - puts each AAR's classes.jar (and libs/*.jar) contents into target/classes so javac and surefire see them
#  - runs Debian's aapt over the app's res + every AAR's res -> R.java files + resources.ap_ for Robolectric
# Usage: android-res.sh <basedir> <builddir> <aar-list-file> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; list=$3; fw=$4
aardir=$out/aar; gen=$out/generated-sources/r; classes=$out/classes
rm -rf "$aardir" "$gen"; mkdir -p "$aardir" "$gen" "$classes"
res_args=(-S "$base/src/main/res")          # first -S wins on conflicts: app first, then libraries
pkgs=()
IFS=':' read -ra aars < "$list" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$aardir/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"); fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" "${extra[@]}" -I "$fw" -F "$out/resources.ap_"
