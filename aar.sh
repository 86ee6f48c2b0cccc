#!/bin/sh
# Run by Maven before compiling. Maven puts no AAR on a class path, so this unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts each one's classes.jar into target/classes
# (target/test-classes for the test ones), and links the app's resources with theirs using Debian's
# aapt into R.java and a resource apk, which Robolectric finds through test_config.properties.
set -e
cd "$(dirname "$0")"
res= packages=
for kind in main test; do
    out=target/classes
    [ $kind = test ] && out=target/test-classes
    for aar in target/aar/$kind/*.aar; do
        dir=target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d $out
        [ $kind = main ] || continue
        [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    done
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${packages#:}" -J target/generated-sources/r -F target/resources.ap_
echo "android_resource_apk=$(pwd)/target/resources.ap_" \
    > target/test-classes/com/android/tools/test_config.properties
