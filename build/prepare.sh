#!/usr/bin/env bash
# Unpacks the support AARs copied to target/aars, puts their classes on the class path
# (target/classes; the test-only ones in target/test-aar-classes) and runs Debian's aapt to make R
# and the resources package that Robolectric reads (through test_config.properties).
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar); dir="$target/aar/$name"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    case "$name" in monitor-*|espresso-*) out="$target/test-aar-classes" ;; *) out="$target/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$target/classes" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# First -S wins: the app, then design before appcompat.
ordered=()
for want in design appcompat; do
    for ((i = 0; i < ${#res_args[@]}; i += 2)); do
        case "${res_args[i+1]}" in */$want*) ordered+=(-S "${res_args[i+1]}") ;; esac
    done
done
for ((i = 0; i < ${#res_args[@]}; i += 2)); do
    case "${res_args[i+1]}" in */design*|*/appcompat*) ;; *) ordered+=(-S "${res_args[i+1]}") ;; esac
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${ordered[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.security.antivrus.sontrall.virus.cleaner.boost
PROPS
