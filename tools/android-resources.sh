#!/bin/bash
# Build step (called by pom.xml in generate-sources): unpacks the AARs that Maven copied into
# target/aar, puts their classes on the class path, and runs Debian's aapt over the app's and the
# AARs' resources to make R (and R2 where the code reads one it lacks) and the resource APK that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/aar-classes" "$T/test-libs" "$T/test-classes/com/android/tools" src/main/assets
RES=()
PKGS=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$X/$name
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  out=$T/aar-classes
  case $name in androidx.test*) out=$T/test-libs ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  case $name in androidx.test*) continue ;; esac
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cp -r "$T/aar-classes/." "$T/classes/"
# Packages of this program whose code reads its own R.
PKGS+=(com.altano.coreflow com.altano.appresource com.galveza.work_world com.example.wulianfunction
  com.velnetor.rylib com.galveza.component_chat com.wk.fileselectorlibrary com.galveza.component_ayprivate
  com.galveza.component_login com.galveza.messagecenter com.android.ayplatform.smartai com.android.altano.smartai
  com.xinlan.imageeditlibrary com.galveza.appcenter com.wk.dropdownmenulib com.galveza.component_agricultural_trade
  com.galveza.baseview com.galveza.organizationstructure com.galveza.dashboard com.galveza.sign
  com.galveza.component_bluetooth io.rong.imkit)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# The assets: the app's own and those that pom.xml unpacks from packages (ECharts) into target/generated-assets.
rm -rf "$T/assets"
mkdir -p "$T/assets" "$T/generated-assets"
cp -r src/main/assets/. "$T/generated-assets/." "$T/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/resources.ap_" --extra-packages "$EXTRA"
# R2: the same fields as R under another class name, for the packages whose code reads an R2 it lacks.
for p in com.altano.coreflow com.wk.fileselectorlibrary com.galveza.component_chat com.galveza.component_login \
    com.galveza.component_ayprivate com.galveza.dashboard com.android.ayplatform.smartai; do
  dir=$GEN/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
B=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/$T/assets
android_custom_package=com.android.ayplatform
PROPS
