#!/usr/bin/env bash
# Compile check of single files: bash build/check.sh FILE.java...
# Compiles the named files, and from source whatever they reference, against the build's class path,
# with R made afresh from src/main/res. Needs one `mvn -q -o initialize generate-sources` run first.
set -uo pipefail
cd "$(dirname "$0")/.."
out=$(mktemp -d)
mkdir -p "$out/r" "$out/classes"
mapfile -t res < target/aar/res-args.txt
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(cat target/aar/packages.txt)" -J "$out/r" 2> "$out/aapt.err"; then
    echo "aapt failed, using the last R:"; head -5 "$out/aapt.err"
    cp -r target/generated-sources/r/. "$out/r/"
fi
javac -nowarn -encoding UTF-8 -Xmaxerrs 500 -d "$out/classes" -cp "$(cat target/cp.txt):target/classes" \
    -sourcepath "src/main/java:stubs/sdk:$out/r" "$@"
rc=$?
rm -rf "$out"
exit $rc
