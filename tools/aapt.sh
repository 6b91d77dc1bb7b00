#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar-files/{main,test}. Unpacks them (classes -> target/classes or target/test-classes),
# compiles resources with aapt v1 into target/resources.ap_ + R.java for the app and for every library
# package whose classes use their own R, and writes Robolectric's test_config.properties.
# usage: aapt.sh <app package> <target dir>
set -euo pipefail
PKG=$1 T=$2 FW=/usr/share/android-framework-res/framework-res.apk
stamp=$({ ls "$T"/aar-files/*; cat "$0"; find src/main/AndroidManifest.xml src/main/res src/main/assets -printf '%p %T@\n' 2>/dev/null || true; } | md5sum)
if [ ! -f "$T/resources.ap_" ] || [ "$stamp" != "$(cat "$T/aar/stamp" 2>/dev/null)" ]; then
  rm -rf "$T/aar" "$T/generated-sources/r" "$T/resources.ap_"
  mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
  res=()
  for f in "$T"/aar-files/*/*.aar; do
    d=$T/aar/$(basename "$f" .aar) out=$T/test-classes
    unzip -qo "$f" -d "$d"
    if [[ $f == */main/* ]]; then out=$T/classes; if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi; done
  done
  # aapt2-only syntax found in AAR values: <id name=.../> and android: attrs re-declared with a format
  find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  # library packages whose compiled classes reference their own R class
  extra=$(grep -rhoaE '[a-z][A-Za-z0-9_/]*/R\$[a-z]+' "$T/classes" --include='*.class' | sed 's#/R\$.*##' \
          | sort -u | tr / . | grep -vx -e android -e "$PKG" | paste -sd: || true)
  assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
  echo "$stamp" > "$T/aar/stamp"
fi
rm -rf "$T/aar-files"   # copy-dependencies refills it on every build, so removed/bumped AARs never linger
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
