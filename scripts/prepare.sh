#!/usr/bin/env bash
# Does the Android steps that Maven can't, before compiling (run by the pom in generate-sources):
# 1. target/sources: src/main/java and stubs/java, less the files named in excluded-sources.txt;
# 2. each AAR of target/aar: its classes into target/classes, its resources made readable to aapt v1;
# 3. Debian's aapt: every R class into target/sources, the resource table into target/resources.ap_;
# 4. the test_config.properties through which Robolectric finds that table and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/sources" "$T/aar-x"
mkdir -p "$T/sources" "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools"

# 1. The source tree, as symbolic links.
grep -v '^\s*\(#\|$\)' excluded-sources.txt | sed 's/\s*#.*//' > "$T/excluded.txt"
for dir in src/main/java stubs/java; do
  [ -d "$dir" ] || continue
  (cd "$dir" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    skip=
    while read -r ex; do
      case "$f" in "$ex"|"$ex"/*) skip=1; break ;; esac
    done < "$T/excluded.txt"
    [ -n "$skip" ] && continue
    mkdir -p "$T/sources/$(dirname "$f")"
    ln -s "$ROOT/$dir/$f" "$T/sources/$f"
  done
done

# 2. The AARs.
packages=com.brivelor.texto:com.belbenor.backgroundchanger:com.nordaro.mediapickerlib:com.quadetra.library
resdirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$out"
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$T/classes"
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    python3 scripts/fix-aar-res.py "$out/res"
    resdirs+=(-S "$out/res")
    packages="$packages:$pkg"
  elif [ -f "$out/R.txt" ] && [ -s "$out/R.txt" ]; then
    packages="$packages:$pkg"
  fi
done

# 3. aapt: the app's resources come first and win over the libraries'.
# The app's package is com.animatedstickers.maker (the manifest's); its code and R class stay in
# com.brivelor.figurinhasanimadas.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/sources" --custom-package com.brivelor.figurinhasanimadas --extra-packages "$packages" -F "$T/resources.ap_"

# 4. Robolectric's view of the resources.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.brivelor.figurinhasanimadas
EOF
