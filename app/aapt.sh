#!/usr/bin/env bash
# Links the app's resources with the libraries' (Debian's aapt against Debian's framework-res.apk):
# writes com.activity.R and the libraries' R classes, the resource package Robolectric loads, and
# com/android/tools/test_config.properties that points Robolectric at it.
set -e
root="$1"; libs="$2"; t="$3"
python3 "$(dirname "$0")/public-ids.py" "$root" "$libs"
res=(-S "$root/src/main/res")
for d in "$libs"/aar-res/*/res; do res+=(-S "$d"); done
pk=$(grep -v -x 'androidx.cardview' "$libs/aar-packages.txt" | sort -u | paste -sd: -)
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r" "$t/res-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --custom-package com.activity --extra-packages "$pk" -F "$t/resources.ap_"
cat > "$t/res-config/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.obrerex.app
P
python3 "$(dirname "$0")/swap-types.py" "$t/resources.ap_" "$t/generated-sources/r"
