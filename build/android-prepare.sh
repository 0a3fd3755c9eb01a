#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class paths and
# compiles the app's resources with theirs through Debian's aapt, giving R.java for every package
# and target/resources.ap_ for Robolectric.
set -euo pipefail
T="${1:-target}"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aar-x"
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar, class folder
  local name dir
  name=$(basename "$1" .aar)
  dir="$X/$name"
  [ -d "$dir" ] && return 0
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars-test/*.aar; do unpack "$a" "$T/test-classes"; done

RES=(-S "$BASE/src/main/res")
PACKAGES=()
for a in "$T"/aars/*.aar; do
  dir="$X/$(basename "$a" .aar)"
  PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  # aapt v1 does not know three aapt2 forms: format= on android: attrs of a styleable, the <id/>
  # shorthand and forward @id references outside values.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  RES+=(-S "$dir/res")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(cd "$BASE" && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=mws.photography.ninecutsquaregrid.forinstagram
EOF
