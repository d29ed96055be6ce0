#!/usr/bin/env bash
# Makes AAR dependencies usable by a plain Maven build (exec-maven-plugin runs it in generate-sources):
#  1. unzips each AAR named in MAIN_LIST / TEST_LIST (':'-separated, Maven's class path order) into
#     OUT/aar/NAME/, and its classes.jar + libs/*.jar into CLASSES / TEST_CLASSES;
#  2. runs aapt over src/main/res and the res/ of every main AAR (app first: the first match wins),
#     writing R.java for the app package and, with the same ids, for each AAR's package, and the
#     packaged resources OUT/resources.ap_ (manifest + resources.arsc + res/ + assets);
#  3. writes TEST_CLASSES/com/android/tools/test_config.properties for Robolectric.
# Needs: aapt, android-framework-res, unzip (apt-get install -y aapt android-framework-res unzip).
# Usage: android-prep.sh BASEDIR OUT CLASSES TEST_CLASSES APP_PACKAGE FRAMEWORK_RES_APK MAIN_LIST TEST_LIST
set -euo pipefail
BASE=$1 OUT=$2 CLASSES=$3 TEST_CLASSES=$4 PKG=$5 FRAMEWORK=$6 MAIN_LIST=$7 TEST_LIST=$8
AAPT=${AAPT:-aapt}
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: $tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# Rewrites of aapt2-written values that aapt 1 rejects, done once per unzipped AAR.
fix_for_aapt1() { # $1 = unzipped AAR folder
  local d=$1 known
  if compgen -G "$d/res/values*/*.xml" >/dev/null; then
    # <id name="x"/> -> <item type="id" name="x"/>; no format on android: attrs inside declare-styleable
    sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
              -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' "$d"/res/values*/*.xml
  fi
  # layouts may use @id/x before the @+id/x that defines it: declare every id of R.txt not yet declared
  if [ -d "$d/res" ] && [ -f "$d/R.txt" ]; then
    known=$(cat "$d"/res/values*/*.xml 2>/dev/null | grep -oE '<item [^>]*type="id"[^>]*>' |
            grep -oE 'name="[^"]*"' | cut -d'"' -f2 || true)
    mkdir -p "$d/res/values"
    awk -v known="$known" 'BEGIN { n = split(known, k, "\n"); for (i = 1; i <= n; i++) seen[k[i]] = 1
                                   print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
         $2 == "id" && !seen[$3]++ { print "    <item type=\"id\" name=\"" $3 "\"/>" }
         END { print "</resources>" }' "$d/R.txt" > "$d/aapt1-ids.xml"
    mv "$d/aapt1-ids.xml" "$d/res/values/aapt1-ids.xml"
  fi
}

res_args=() packages=()
unpack_list() { # $1 = list file, $2 = classes folder, $3 = 1 when the AARs' res/ go to aapt
  [ -s "$1" ] || return 0
  local aars aar d pkg j
  IFS=: read -r -a aars <<< "$(tr -d '\n' < "$1")"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    d="$OUT/aar/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      fix_for_aapt1 "$d"
      touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null
      fi
    done
    if [ "$3" = 1 ] && [ -d "$d/res" ]; then
      res_args+=(-S "$d/res")
      pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
  done
}
mkdir -p "$CLASSES" "$TEST_CLASSES" "$OUT/aar"
unpack_list "$MAIN_LIST" "$CLASSES" 1
unpack_list "$TEST_LIST" "$TEST_CLASSES" 0

GEN="$OUT/generated-sources/aapt"
rm -rf "$GEN" && mkdir -p "$GEN"
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: aapt linked src/main/res + ${#packages[@]} AAR res/ folders; R classes for $PKG and ${#packages[@]} library packages"
