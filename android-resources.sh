#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AndroidX / Material / Volley aars that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes, compiles the
# app's resources over theirs with Debian's aapt into target/resources.ap_ and R.java, and tells
# Robolectric where to find them.
set -e
top=$(pwd)
T=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars-unpacked"
mkdir -p "$T/aars-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res="-S $top/src/main/res"
packages=""
for aar in "$T"/aars/*.aar; do
  dir=$T/aars-unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$T/classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" $res -A "$top/src/main/assets" \
  -I "$framework" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${packages#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.drabetia.german
PROPS
