#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AAR dependencies, whose classes Maven leaves off
# the class paths (main AARs into target/classes, test-only ones into target/test-classes), then
# compiles their resources with the app's own into target/pong2025.ap_, the resource package that
# Robolectric loads, and writes each library's R class into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar"
mkdir -p "$gen" "$target/aar" "$target/classes" "$target/test-classes"

resources=(-S src/main/res)
packages=()

unpack() { # <aar> <classes dir>
    local dir=$target/aar/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt1 takes only the long form of an id declaration.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        resources+=(-S "$dir/res")
    fi
}

main_aars=$(tr ':' '\n' < "$target/aars-main.txt")
for aar in $main_aars; do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    if ! grep -qxF "$aar" <<< "$main_aars"; then unpack "$aar" "$target/test-classes"; fi
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/pong2025.ap_" \
    -m -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R.java, with its fixed ids, lives in src/main/java.
rm "$gen/com/yourcompany/pong2025/R.java"
