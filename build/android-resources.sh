#!/usr/bin/env bash
# Android steps Maven has no plugin for: unpack the AARs' classes onto the class path, run Debian's
# aapt over the app's and the AARs' resources (R.java for every package, the resource package
# Robolectric loads), and write Robolectric's test_config.properties.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"
res=() pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  case $name in com.android.support.*) continue ;; esac  # old support library: classes only, its res clash with androidx's
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
app_res=()
[ -d "$top/src/main/res" ] && app_res=(-S "$top/src/main/res")
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$top/src/main/AndroidManifest.xml" "${app_res[@]}" "${assets[@]}" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.telnevel.quanliangpromote
PROPS
