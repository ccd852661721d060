#!/usr/bin/env bash
# generate-sources: unpacks the copied AARs, links all resources with Debian's aapt into R classes
# and an apk, and writes Robolectric's test_config.properties.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
T=target

rm -rf $T/aar-x $T/aar-test-x $T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
explode() { # $1 = dir of .aar files, $2 = class output dir
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=$1-x/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
explode $T/aar $T/classes
explode $T/aar-test $T/test-classes

S=() PKGS=() LIBS=()
for d in $T/aar-x/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && LIBS+=("$d") && PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
# patch what aapt v1 rejects: <id name/>, formats on android: attrs, forward @id/ in layouts
find $T/aar-x -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find $T/aar-x -path '*/res/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I "$FW" -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T
# each library's R class: its own symbols (its R.txt) with the app's ids
for i in "${!LIBS[@]}"; do
  out=$T/generated-sources/r/${PKGS[$i]//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="${PKGS[$i]}" '
    NR == FNR { k = $2 " " $3; ty[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    ($2 " " $3) in val { k = $2 " " $3; body[$2] = body[$2] "    public static " ty[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' $T/R.txt "${LIBS[$i]}/R.txt" > "$out"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
