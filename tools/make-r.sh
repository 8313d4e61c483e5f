#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to $1/aar-files: its classes go to $1/classes, and its res/ is
# linked with the app's own in one aapt run, so that every R class the code reads carries the same
# ids. Writes $1/generated-sources/r and $1/resources.ap_ (read by Robolectric through
# test_config.properties).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
packages=com.ixtafen.brain.out.cn:com.ixtafen.lib.sdk:com.ixtafen.ads:com.ixtafen.analytics.config
packages+=:com.ixtafen.analytics.event:com.ixtafen.android.feedback:com.ixtafen.lib.event:com.ixtafen.lib.ui.config
packages+=:com.ixtafen.lib.ui.console:com.ixtafen.lib.ui.billing:com.ixtafen.lib.ui.event:com.ixtafen.policy
packages+=:com.ixtafen.dialog.rate:com.ixtafen.nativead
res=(-S "$root/src/main/res")
mkdir -p "$target/classes" "$target/aar"
for file in "$target"/aar-files/*.aar; do
  aar=$target/aar/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    unzip -qq -o "$file" classes.jar AndroidManifest.xml 'res/*' -d "$aar" 2>/dev/null || true
    [ ! -f "$aar/classes.jar" ] || unzip -qq -o "$aar/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$target/classes"
    # Debian's aapt reads an id resource only in its long form.
    [ -d "$aar/res" ] && find "$aar/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  [ -f "$aar/AndroidManifest.xml" ] || continue
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$packages"
