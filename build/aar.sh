#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars/<scope>: their classes go
# to the class path (target/classes or target/test-classes). For "main" it then runs Debian's aapt
# over the app's res/ and every AAR's res/, writing R.java for the app and each library package
# and the resources apk that Robolectric loads.
set -euo pipefail
scope=$1
target=target
out=$target/aar
mkdir -p "$out"
classes=$target/classes
[ "$scope" = test ] && classes=$target/test-classes
mkdir -p "$classes"
res_args=()
packages=()
for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # The test scope copies the main AARs too; those are unpacked already.
    [ "$scope" = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
    dir=$out/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 11 for a jar that holds nothing but META-INF.
        if [ -e "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; fi
    done
    if [ "$scope" = main ]; then
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ "$scope" = main ] || exit 0
gen=$target/generated-sources/r
mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
