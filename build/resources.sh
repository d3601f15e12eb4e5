#!/usr/bin/env bash
# Resource pipeline (run by Maven in generate-sources):
# the unpacked AARs' classes go on the class path (target/classes), Debian's aapt builds the
# resource table and the R classes, and Robolectric is pointed at the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" src/main/assets

for aar in "$T"/aar-files/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
done
for jar in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
done

res=(-S src/main/res)
# React Native modules from npm that carry resources (com.imagepicker)
res+=(-S node_modules/react-native-image-picker/android/src/main/res)
packages=()
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# R packages that the code imports and that have no R.java of their own
packages+=(com.mivaro.mobile.yunxin com.mivaro.mobile.yunxin.groupchat com.mivaro.mobile.mp
  com.mivaro.mobile.login com.mivaro.mobile.smallshop cn.calvavel.sdk.react com.tga.coreviews
  com.mivaro.oneplayer.ad com.mivaro.mobile.base com.selterel.base com.mivaro.service.ebuy
  com.mivaro.mobile.ebuy.barcode com.imagepicker com.mivaro.captcha com.mivaro.dl.ebuy.dynamicload
  com.mivaro.mobile.permission)
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/snsoda.ap_"

# The app's code inlines R's ids: when they change, one touched source makes Maven recompile the module.
sum=$(cat $(find "$T/generated-sources/r" -name R.java | sort) | md5sum | cut -d' ' -f1)
if [ -f "$T/r.md5" ] && [ "$(cat "$T/r.md5")" != "$sum" ]; then touch stubs/com/meituan/robust/PatchProxy.java; fi
echo "$sum" > "$T/r.md5"
# The R classes are compiled here, outside the compile set's per-package excludes.
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java) 2>&1 | grep -v '^warning' || true

here=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$T/snsoda.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=com.mivaro.mobile.snsoda
PROPS
