#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes on the class paths, and builds the resources with Debian's aapt2
# into target/resources.ap_ (loaded by Robolectric) and the R classes into target/generated-sources/r.
# The ids in the committed src/main/java/androidx/cardview/R.java are pinned as stable ids.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

overlays=()
for aar in "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/x/$name"
  unzip -q -o "$aar" -d "$dir"
  # AARs that only the tests use go to the test class path.
  classes="$T/classes"
  [ -f "$T/aar/main/$name.aar" ] || classes="$T/test-classes"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -f "$T/aar/main/$name.aar" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# One line per committed cardview id: "package:type/name = 0x7f......"; style names use dots.
awk '/static final class/ { type = $5 }
     type != "styleable" && / int [A-Za-z_]+ = [0-9]+;/ {
       name = $5; if (type == "style") gsub("_", ".", name)
       printf "com.teltetix.hotelplus:%s/%s = 0x%08x\n", type, name, $7 + 0 }' \
  src/main/java/androidx/cardview/R.java > "$T/stable-ids.txt"

aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --stable-ids "$T/stable-ids.txt" "${overlays[@]}" -R "$T/flat/app.zip" \
  --java "$T/generated-sources/r" \
  --extra-packages androidx.appcompat:androidx.core:androidx.coordinatorlayout:androidx.recyclerview:com.bumptech.glide
