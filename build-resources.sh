#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class paths and links the resources with Debian's aapt2:
# target/generated-sources/r holds R for the app and each library, target/aapt/resources.ap_ the
# packed resources and assets that Robolectric loads.
set -euo pipefail
framework=$1
target=target
work=$target/aar
rm -rf "$work" "$target/generated-sources/r" "$target/aapt"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"
IFS=: read -ra runtime <<< "$(cat $target/aar-runtime.txt)"
IFS=: read -ra all <<< "$(cat $target/aar-test.txt)"
unpack() { # aar, class folder
    local dir=$work/$(basename "$1" .aar)
    [ -d "$dir" ] && return 0
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' > /dev/null
    done
    return 0
}
links=() packages=()
for aar in "${runtime[@]}"; do
    [ -n "$aar" ] || continue
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
        links=(-R "$dir/res.zip" "${links[@]}")
    fi
done
for aar in "${all[@]}"; do
    [ -n "$aar" ] && unpack "$aar" "$target/test-classes"
done
aapt2 compile --dir src/main/res -o "$target/aapt/app.zip"
aapt2 link --auto-add-overlay -I "$framework" --manifest src/main/AndroidManifest.xml \
    "${links[@]}" -R "$target/aapt/app.zip" -A src/main/assets \
    --java "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$target/aapt/resources.ap_"
