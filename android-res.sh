#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Material AARs, puts their classes on the
# class paths, and makes R and target/resources.ap_ with Debian's aapt (apt-get install aapt android-framework-res).
set -e
T=target
PKG=com.valdetra.launcher14
trap 'rm -f $T/aar/main-files/*.aar $T/aar/test-files/*.aar' EXIT
mkdir -p $T/classes $T/test-classes $T/aar/ids-res/values $T/generated-sources/r
for kind in main test; do
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for f in $T/aar/$kind-files/*.aar; do
        [ -e "$f" ] || continue
        d=$T/aar/$kind/$(basename "$f" .aar)
        rm -rf "$d"; mkdir -p "$d"
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d $out
        done
        [ -d "$d/res" ] || continue
        # aapt 1 fixes: <id name> tags, format on android: attrs
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[a-z|]*" name="(android:[A-Za-z_]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[A-Za-z_]*)" format="[a-z|]*"#<attr name="\1"#g' {} +
    done
done
# every id of the libraries, so that layouts using @id/x before @+id/x link
{
    echo '<resources>'
    cat $T/aar/main/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print "<item type=\"id\" name=\""$3"\"/>"}' | sort -u
    echo '</resources>'
} > $T/aar/ids-res/values/aapt1-ids.xml

res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
extra=com.valdetra.embed
for d in $T/aar/main/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aq "${p//./\/}/R\\$"; then
        extra="$extra:$p"
    fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "${res[@]}" -S $T/aar/ids-res "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

mkdir -p $T/test-classes/com/android/tools
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_custom_package=$PKG
EOF
