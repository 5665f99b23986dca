#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) from the project folder. $1 = the JDK's jar tool,
# $2 = the build folder (target).
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}
# 2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes or target/test-classes,
#    which is how they get onto javac's and surefire's class path
# 3. runs Debian's aapt over src/main/res + every AAR's res/ -> target/resources.ap_ and R.java
#    (app package + one R per library package, same ids)
set -euo pipefail
JAR=$1
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-$PWD/target}
U=$T/aar-unpacked
mkdir -p "$T/classes" "$T/test-classes" "$T/tmp"   # target/tmp: the tests' java.io.tmpdir
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"

unpack() { # $1 = folder of .aar files, $2 = class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$U/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && "$JAR" xf "$j"); fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
# unpacking takes ~8 s (one jar process per file): skip it while the AAR set and the outputs are unchanged
list=$(ls -l "$T"/aar/*/)
if [ "$list" != "$(cat "$T/classes/.aars" 2>/dev/null)" ] || [ ! -d "$U" ] ||
   [ "$list" != "$(cat "$T/test-classes/.aars" 2>/dev/null)" ]; then
  rm -rf "$U"; mkdir -p "$U"
  unpack "$T/aar/main" "$T/classes"
  unpack "$T/aar/test" "$T/test-classes"
  echo "$list" > "$T/classes/.aars"; echo "$list" > "$T/test-classes/.aars"
fi

res=(-S src/main/res)   # first -S wins over later ones (later ones are overlays)
pkgs=(com.landeza.giftools com.landeza.gifmaker.maker com.androidx)   # the app's own extra R packages
for aar in "$T"/aar/main/*.aar; do
  d=$U/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$T/resources.ap_"
