#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR that copy-dependencies left in
# target/dependency/<scope>, put its classes where javac, surefire and Robolectric find them, link
# every AAR's res/ with the app's in one aapt run (R for the app and each library package), and
# hand the resource apk and manifest to Robolectric.
set -eu
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() packages=()
for scope in compile runtime test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/dependency/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # unzip says 1 for an empty jar.
      [ -e "$jar" ] && { unzip -qqo "$jar" -d $out || [ $? -eq 1 ]; }
    done
    if [ $scope != test ] && [ -n "$(ls "$dir"/res 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"/AndroidManifest.xml | head -n 1)")
    fi
  done
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
# aapt v1 wants formatted="false" on a string with several non-positional substitutions.
sed -i -E '/<string [^>]*>[^<]*%[a-z][^<]*%[a-z]/ s/<string /<string formatted="false" /' $T/aar/*/res/values-*/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=mega.shows.myapplication
PROPS
