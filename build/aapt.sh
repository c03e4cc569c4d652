#!/usr/bin/env bash
# Links the app's res/ with every AAR's res/ (Debian's aapt, framework API 29) into the resources apk that
# Robolectric reads, writes R for com.ttinyvideo.free and each library package, and the test_config
# that points Robolectric at the apk, the manifest and the assets.
set -eu
main=$1; libs=$2; target=$3
res=(); pkgs=()
for d in "$libs"/aars/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.ttinyvideo.free
P
