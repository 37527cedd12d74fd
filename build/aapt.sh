#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and makes R for the app and each library with Debian's aapt.
set -euo pipefail
target="$1"
aar="$target/aar"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for f in "$aar"/*.aar; do
    d="${f%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    if [ -f "$d/classes.jar" ]; then (cd "$target/classes" && jar xf "$d/classes.jar"); fi
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# for build/check.sh
printf '%s\n' "${res_args[@]}" > "$aar/res-args.txt"
echo "$extra" > "$aar/packages.txt"
