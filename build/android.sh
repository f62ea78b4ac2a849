#!/usr/bin/env bash
# Android steps of the Maven build (called by maven-antrun-plugin from pom.xml):
#   unpack     unzip each AAR that the dependency plugin copied to target/aar/{main,test}
#   resources  put the AARs' classes on the class paths, run Debian's aapt over src/main/res and
#              the AARs' res/ (R classes for the app's packages and every AAR package, and the
#              resource APK that Robolectric loads), and write Robolectric's test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar/x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() {
  mkdir -p "$X"
  for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
  done
}

# main AARs, and the test-only ones
main_aars() { for a in $T/aar/main/*.aar; do echo "$X/$(basename "$a" .aar)"; done; }
test_aars() {
  for a in $T/aar/test/*.aar; do
    [ -e "$T/aar/main/$(basename "$a")" ] || echo "$X/$(basename "$a" .aar)"
  done
}

classes_into() {  # classes_into <dir> <aar dirs...>
  local out=$1; shift
  mkdir -p "$out"
  for d in "$@"; do
    [ -e "$d/.unpacked" ] && continue
    jar=$d/classes.jar
    case "$d" in */arouter-api-*) jar=$T/aar/jetify/arouter-api-classes.jar ;; esac
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    for l in "$d"/libs/*.jar; do [ -f "$l" ] && unzip -q -o "$l" -d "$out" -x 'META-INF/*'; done
    touch "$d/.unpacked"
  done
}

resources() {
  local packages=$1
  mapfile -t mains < <(main_aars)
  mapfile -t tests < <(test_aars)
  classes_into $T/classes "${mains[@]}"
  classes_into $T/test-classes "${tests[@]}"

  local res=(-S src/main/res)
  for d in "${mains[@]}"; do
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  done
  local assets=()
  [ -d src/main/assets ] && assets=(-A src/main/assets)
  rm -rf $T/generated-sources/r
  mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
    -J $T/generated-sources/r -F $T/resources.apk
  # the first commit holds com.lanlador.school.Manifest; aapt would write it (and copies) again
  find $T/generated-sources/r -name Manifest.java -delete

  mkdir -p $T/test-classes/com/android/tools
  cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.lanlador.school
PROPS
}

"$@"
