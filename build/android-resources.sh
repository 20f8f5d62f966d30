#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied into
# target/aar, puts their classes on the class paths, merges their res/ with the app's through
# Debian's aapt (R for the app and for each library) and tells Robolectric where the result lies.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
APP=com.pribefen.videodownload.freefunnyvideodownloader
rm -rf "$T/aar/x" "$T/aar/ids" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/aar/ids/values" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" \
    "$T/test-classes/com/android/tools"

material=() appcompat=() rest=() pkgs=()
for aar in "$T"/aar/main/*.aar; do
    dir=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        case $dir in
            *material-*) material=(-S "$dir/res") ;;
            *appcompat-1*) appcompat=(-S "$dir/res") ;;
            *) rest+=(-S "$dir/res") ;;
        esac
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        # aapt 10 reads neither <id name=".."/> nor a format on android: attributes in a styleable.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    fi
done

# Ids that library layouts use before the file that declares them (@+id) is read.
{
    echo '<resources>'
    find "$T"/aar/x/*/res -name '*.xml' -not -path '*/values*' -exec grep -ohE '@\+id/[A-Za-z0-9_]+' {} + \
        | sort -u | sed -E 's#@\+id/(.*)#    <item type="id" name="\1"/>#'
    echo '</resources>'
} > "$T/aar/ids/values/ids.xml"

for aar in "$T"/aar/test/*.aar; do
    if [ ! -e "$T/aar/main/$(basename "$aar")" ]; then
        dir=$T/aar/x/test-$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$T/test-aar-classes"
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${material[@]}" "${appcompat[@]}" "${rest[@]}" \
    -S "$T/aar/ids" --custom-package "$APP" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
PROPS
