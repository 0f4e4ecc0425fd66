#!/usr/bin/env bash
# Unpacks every AAR in $1/aars: all classes.jar into $1/aar-classes.jar, each res/ into $1/aar-res/<name>/res,
# and lists each library's package (from its manifest) in $1/aar-packages.txt for aapt's --extra-packages.
set -e
t="$1"; rm -rf "$t/aar-x" "$t/aar-res" "$t/aar-classes"; mkdir -p "$t/aar-x" "$t/aar-res" "$t/aar-classes"
: > "$t/aar-packages.txt"
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "$t/aar-x/$n" && (cd "$t/aar-x/$n" && jar xf "$a")
  [ -f "$t/aar-x/$n/classes.jar" ] && (cd "$t/aar-classes" && jar xf "$t/aar-x/$n/classes.jar")
  if [ -d "$t/aar-x/$n/res" ] && [ -n "$(ls -A "$t/aar-x/$n/res")" ]; then
    mkdir -p "$t/aar-res/$n" && cp -r "$t/aar-x/$n/res" "$t/aar-res/$n/"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar-x/$n/AndroidManifest.xml" | head -1 >> "$t/aar-packages.txt"
  fi
done
python3 "$(dirname "$0")/fix-res.py" "$t/aar-res"
rm -rf "$t/aar-classes/META-INF"
(cd "$t/aar-classes" && jar cf "$t/aar-classes.jar" .)
