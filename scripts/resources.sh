#!/usr/bin/env bash
# Unpacks the AARs that Maven copied and compiles res/ with their res/ through Debian's aapt: R for the app's package and for
# each AAR's package, and the resource package Robolectric loads through its test config. The
# AARs' classes.jar go on the class path through target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
top=$(pwd)
sources=(-S res)
packages=()
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$top/$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "$top/$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        sources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml "${sources[@]}" -I "$framework" \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/AndroidManifest.xml
android_custom_package=com.gartatra.island.ios.notification
PROPS
