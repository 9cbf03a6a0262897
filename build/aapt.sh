#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes) and runs aapt once over the app's and the AARs' resources: R classes for the app and each
# library package, and the resource APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
for aar in $T/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/test-aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/test-classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
