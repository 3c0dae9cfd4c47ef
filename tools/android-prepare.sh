#!/usr/bin/env bash
# Prepares an Android module for a plain-Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources; see pom.xml.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Inputs : target/aar-main.txt, target/aar-all.txt (AAR paths, ':'-separated, written by
#          maven-dependency-plugin:build-classpath with includeTypes=aar)
# Outputs: AAR classes (+ libs/*.jar) unpacked into target/classes (test-only AARs into
#          target/test-classes), R.java for the app and every library package in
#          target/generated-sources/aapt, the linked resource APK target/android/resources.ap_,
#          and target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$1
out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-prepare: '$tool' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-prepare: $fw missing: apt-get install android-framework-res" >&2; exit 1; }

aars=$out/aar
gen=$out/generated-sources/aapt
# AAR classes go straight into target/classes; if the AAR set changed since the last
# run (a version bump without `mvn clean`), start the class folders afresh.
stamp=$(cat "$out/aar-main.txt" "$out/aar-all.txt" "$0" | md5sum | cut -c1-32)
if [ "$(cat "$aars/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$out/classes" "$out/test-classes" "$out/maven-status"
fi
rm -rf "$aars" "$gen" "$out/android"
mkdir -p "$aars" "$gen" "$out/android" "$out/classes" "$out/test-classes/com/android/tools"

IFS=: read -r -a main_list < <(tr -d "\n" < "$out/aar-main.txt"; echo) 
IFS=: read -r -a all_list < <(tr -d "\n" < "$out/aar-all.txt"; echo)

res_args=()
pkgs=()
# $1 = aar file, $2 = classes destination, $3 = "res" to add its resources
unpack() {
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  local dir=$aars/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$dest"
  fi
  for j in "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  if [ "${3:-}" = res ]; then
    local has_res=0
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt2-isms that aapt1 rejects: the <id name="x"/> shorthand, a format on a
      # re-used android: attr, and forward references written @id/ instead of @+id/
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*(/>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res"); has_res=1
    fi
    if [ $has_res = 1 ] || [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  fi
}
declare -A is_main=()
for a in "${main_list[@]}"; do [ -n "$a" ] && { is_main[$a]=1; unpack "$a" "$out/classes" res; }; done
for a in "${all_list[@]}"; do [ -n "$a" ] && [ -z "${is_main[$a]:-}" ] && unpack "$a" "$out/test-classes"; done

echo "$stamp" > "$aars/.stamp"
extra=$(IFS=:; echo "${pkgs[*]}")
# App res first, then AARs in Maven order: on a clash the earlier -S wins (checked: an
# app string overrides appcompat's). --auto-add-overlay takes in what only AARs define.
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$out/android/resources.ap_"
set +x
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/android/resources.ap_
android_custom_package=$pkg
PROPS
echo "android-prepare: ${#main_list[@]} main AARs, ${#pkgs[@]} R packages, resources in $out/android/resources.ap_"
