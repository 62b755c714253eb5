#!/bin/bash
# Compiles the app's resources with those of each unpacked AAR into R classes and a resource apk,
# and puts each AAR's classes on the class path by unpacking them into the build's classes folder.
# The build folder is $1 (Maven's project.build.directory), target by default.
set -e
cd "$(dirname "$0")"
t=$(realpath -m "${1:-target}"); res=(-S src/main/res); pkgs=()
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aars/*.aar; do n=$(basename "$a" .aar); mkdir -p $t/aar/$n && unzip -qo "$a" -d $t/aar/$n; done
for d in $t/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$d/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  ${extra:+--extra-packages $extra} -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.evvalio.mathchat\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
