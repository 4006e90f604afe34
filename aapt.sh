#!/bin/bash
# Compiles src/main/res + the AARs' res with Debian's aapt (v1) into target/resources.ap_,
# generates R.java for the AAR packages, unpacks AAR classes, writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
HAND_WRITTEN="com.selvobex.videoextraction com.pelletro.oi androidx.coordinatorlayout"
rm -rf "$T/aar" "$T/gen-r" && mkdir -p "$T/aar" "$T/gen-r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 knows no <id> tag and rejects a format on android: attrs inside declare-styleable
    sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
      -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' "$d"/res/values*/*.xml
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [[ " $HAND_WRITTEN " == *" $p "* ]] || pkgs+=("$p")
  fi
done
# aapt v1 cannot resolve forward @id/ references (material's layouts have some): predeclare every @+id
mkdir -p "$T/aapt-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/*/res | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
res+=(-S "$T/aapt-ids")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/gen-r" --extra-packages "$extra" -F "$T/resources.ap_"
for p in $HAND_WRITTEN; do rm -f "$T/gen-r/${p//.//}/R.java"; done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.selvobex.videoextraction
PROPS
