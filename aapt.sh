# Links src/main/res with the support library's resources into R.java and the resource table Robolectric reads.
set -e
T=${1:-target}; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=""; PK=""
for f in $T/aar/*.aar; do n=$(basename $f .aar); d=$T/aar-x/$n; mkdir -p $d; (cd $d && unzip -q -o $f); [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o $d/classes.jar); if [ -d $d/res ]; then RES="$RES -S $d/res"; PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi; done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PK#:} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.tallanex.ytmpos\n' "$(realpath $T)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
