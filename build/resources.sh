#!/usr/bin/env bash
# Run by Maven before compiling: puts each AAR's classes on the class path, makes R and the
# resource apk with Debian's aapt, and tells Robolectric where that apk is.
# Arguments: the build folder (target) and the framework-res.apk that aapt compiles against.
set -euo pipefail
out=$1; framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"
res=(); pkgs=()
for aar in "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/aar/$name"
  if [ ! -f "$dir.done" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt v1 does not know the <id name="x"/> form of the newer libraries
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g'  || true
    fi
    if [ -f "$out/aars/main/$name.aar" ]; then dest="$out/classes"; else dest="$out/test-classes"; fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest"; fi
    touch "$dir.done"
  fi
  [ -f "$out/aars/main/$name.aar" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/classes/resources.ap_"
echo "android_resource_apk=$out/classes/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
