#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (cwd = ${project.basedir}).
# 1. explodes the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
#    and unzips their classes.jar (+ libs/*.jar) into target/classes (test-only AARs into target/test-classes)
# 2. runs Debian's aapt (API 29 framework-res) over app + library res: R.java for the app package
#    (constant ids) and for every library package (--extra-packages), and target/app-res.apk for Robolectric
set -euo pipefail
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" "$T/app-res.apk"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$GEN"

explode() { # $1 = .aar file, $2 = class output dir
  local d="$T/aar/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  # aapt (v1) does not know the aapt2-only <id name="x"/> values tag
  if [ -d "$d/res" ]; then
    { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  fi
  return 0
}
for a in "$T"/aar-files/main/*.aar; do explode "$a" "$T/classes"; done
for a in "$T"/aar-files/test/*.aar; do
  if [ ! -f "$T/aar-files/main/$(basename "$a")" ]; then
    explode "$a" "$T/test-classes"; touch "$T/aar/$(basename "$a" .aar)/.test-only"
  fi
done

# copy-dependencies never deletes: drop the copies so a changed version leaves no stale AAR behind
# (classes of a replaced AAR stay in target/classes until mvn clean)
rm -rf "$T/aar-files"

RES=(-S src/main/res)
PKGS=()
for d in "$T"/aar/*/; do
  [ -f "$d/.test-only" ] && continue
  [ -d "$d/res" ] && RES+=(-S "${d}res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FW" \
  "${RES[@]}" \
  -J "$GEN" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$T/app-res.apk"
