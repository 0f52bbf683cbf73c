#!/usr/bin/env bash
# Run by Maven in generate-sources. Unzips the classes of every AAR listed in target/aars.txt into
# target/classes, makes R for this module and every AAR with aapt, and puts the classes of the
# test-only AARs (target/test-aars.txt) into target/test-libs/<artifact>.jar.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r test-libs
mkdir -p aar classes generated-sources/r test-libs
res=() packages=()
for path in $(tr ':' ' ' < aars.txt); do
    dir=aar/$(basename "$path" .aar)
    unzip -qo "$path" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x META-INF/MANIFEST.MF module-info.class -d classes > /dev/null
    done
    [ -d "$dir/res" ] || continue
    # aapt v1 reads no AAPT2-era constructs, and framework-res.apk knows no API above 29.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
        s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr format="[^"]*" (name="android:)#<attr $1#g;
        s#(<attr name="android:[^"]*") format="[^"]*"#$1#g;
        s#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
framework=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I $framework -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
# Robolectric reads the manifest compiled into the resource apk: each other module's manifest (the
# tests', the example's) gets an apk of the same resources, so of the same ids, named after its module.
for manifest in ../../*/src/*/AndroidManifest.xml; do
    [ "$manifest" -ef ../src/main/AndroidManifest.xml ] && continue
    module=${manifest#../../}
    aapt package -f --auto-add-overlay -M "$manifest" -S ../src/main/res "${res[@]}" -I $framework -F "${module%%/*}.ap_"
done
for path in $(tr ':' ' ' < test-aars.txt); do
    unzip -qo "$path" classes.jar -d aar/test
    mv aar/test/classes.jar "test-libs/$(basename "$(dirname "$(dirname "$path")")").jar"
done
