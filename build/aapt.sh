#!/usr/bin/env bash
# Runs during Maven's generate-sources: puts the unpacked AARs' classes on the class path (target/classes),
# and makes R for the app and every library package, plus the resource table Robolectric reads, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; res=$t/aar-res
rm -rf $res $t/aar-x $t/generated-sources/r; mkdir -p $res $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
args=(); pkgs=()
for a in $t/aar/*.aar; do
    n=$(basename "$a" .aar); d=$t/aar-x/$n
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        cp -r "$d/res" $res/$n
        # this aapt knows only the <item type="id"> form
        find $res/$n -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)">\s*</id>#<item type="id" name="\1"/>#g' {} +
        args+=(-S $res/$n)
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F $t/resources.ap_ -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talroto.anhoxsfa
P
