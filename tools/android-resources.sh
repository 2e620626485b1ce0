#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied, puts their classes on the class path and runs aapt:
# R.java for the app and every library package, and the resources APK Robolectric loads.
# Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base="$1"
build="$2"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$build/aar" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

unpack() { # <aar> <dir>
  local aar="$1" dir="$2"
  [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && return 0
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$aar")
  # aapt v1 can't read some aapt2-built resources: patch the unpacked copies.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g'
    find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  touch "$dir/.done"
}

packages=""
res_dirs=()
for aar in "$build"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$build/aar/$name"
  unpack "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$build/classes" && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF')
  done
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

# AARs that only tests and the start need (androidx.test): their classes go with the tests'.
for aar in "$build"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$build/aar/test-$(basename "$aar" .aar)"
  unpack "$aar" "$dir"
  [ -f "$dir/classes.jar" ] && (cd "$build/test-classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/MANIFEST.MF')
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$base/stubs/res" "${res_dirs[@]}" \
  -I "$framework" \
  -J "$build/generated-sources/r" \
  --extra-packages "im.crisp.client$packages" \
  "${assets[@]}" \
  -F "$build/resources.ap_"
