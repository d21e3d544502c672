#!/usr/bin/env bash
# Makes the androidx AARs usable by a Maven build (run by the pom in phase initialize, from the
# project's root): unpacks each AAR that Maven copied to target/aar and puts its classes on the
# class path (target/classes), then links all their resources with Debian's aapt into
# target/aapt/resources.ap_ (read by Robolectric) and compiles the R classes the libraries use.
set -euo pipefail

target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-unpacked" "$target/aapt"
mkdir -p "$target/aar-unpacked" "$target/aapt/gen" "$target/classes"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt knows API 29's framework: drop the API 31 attribute android:lStar, and write ids
        # in the form that aapt (not only aapt2) reads.
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e '/android:lStar/d' \
            -e 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    "${res_args[@]}" \
    -J "$target/aapt/gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/aapt/resources.ap_"

find "$target/aapt/gen" -name R.java > "$target/aapt/sources.txt"
javac -nowarn -encoding UTF-8 -d "$target/classes" @"$target/aapt/sources.txt"
