#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths,
# and makes the R classes (for the app and every library package) and the resources apk with aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/aars-unpacked
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=com.dalvorix.taobaoke:com.bralevo.push:com.bralevo.lib:com.joker.api:com.jd.jdsdk
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # androidx.test comes with Robolectric: its classes belong to the tests
        dest=$target/classes
        case $name in androidx.*) dest=$target/test-classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
        done
    fi
    case $name in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages=$packages:$pkg
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$target/generated-sources/r" \
    --custom-package com.dalvorix.xtyp --extra-packages "$packages" \
    -F "$target/resources.ap_"
# com.dalvorix.taobaoke.Manifest is a source file of the app: keep aapt's copy out
rm -f "$target/generated-sources/r/com/dalvorix/taobaoke/Manifest.java"
