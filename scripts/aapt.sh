#!/usr/bin/env bash
# Unzips each AAR that Maven copied to target/aar, puts its classes into target/classes, and makes
# the R classes of the app and of the libraries with Debian's aapt.
set -euo pipefail
out=target
if [ -f "$out/resources.ap_" ] && [ -f "$out/classes/com/elroza/R.class" ] &&
    [ -z "$(find src/main/res src/main/AndroidManifest.xml "$out/aar" -newer "$out/resources.ap_" | head -1)" ]; then
    exit 0 # up to date
fi
rm -rf "$out/aar-x" "$out/gen"
mkdir -p "$out/aar-x" "$out/gen" "$out/classes"
res=() packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$out/gen" -F "$out/resources.ap_"
javac -nowarn -d "$out/classes" $(find "$out/gen" -name '*.java')
