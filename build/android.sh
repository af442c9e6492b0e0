#!/bin/sh
# Does the Android part of the build that Maven can't: unpacks the AARs that Maven resolved into
# the class folders, then has aapt make the resource table and every R.java, and tells Robolectric
# where they are. Run by exec-maven-plugin in generate-sources, from the project folder.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=""
pkgs=""

# unpack AAR CLASS_FOLDER: its classes go to CLASS_FOLDER, its res/ and R package are collected.
unpack() {
    d=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    for j in "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
}

main=$(tr ':' '\n' < $T/aars-main.txt)
for a in $main; do unpack "$a" $T/classes; done
for a in $(tr ':' '\n' < $T/aars-test.txt); do
    case " $(echo $main) " in
        *" $a "*) ;;
        *) unpack "$a" $T/test-classes ;;
    esac
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "${pkgs#:}"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=au.org.quavevia.cassandra
PROPS
