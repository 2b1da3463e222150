#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied the .aar closure to target/aar
# (and Robolectric's own aars to target/test-aar). It
#  - unpacks every aar: classes.jar and libs/*.jar go into target/classes, res/ is patched for aapt v1
#  - compiles app + library resources with Debian's aapt v1 into target/aapt/resources.ap_
#  - writes R.java: the app's (final ids) and one per library package (non-final, from the aar's R.txt)
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
# Needs: apt-get install -y aapt android-framework-res unzip   (framework-res.apk is API 29)
# Usage: android-res.sh <android-all jar>
set -euo pipefail
ANDROID_ALL=$1
cd "$(dirname "$0")"
B=$PWD/target W=$PWD/target/aapt GEN=$PWD/target/generated-sources/aapt
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip javap perl "$FW" "$ANDROID_ALL"; do
  command -v "$t" >/dev/null || [ -f "$t" ] || { echo "android-res.sh: missing $t (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
MANIFEST=$PWD/src/main/AndroidManifest.xml
rm -rf "$W" "$GEN"
mkdir -p "$W/lib" "$W/ext/res/values" "$GEN" "$B/classes" "$B/test-classes/com/android/tools"

# aapt2-only constructs -> aapt v1 (applied to every library's res and to the staged app res):
#  * <id name=x/>        -> <item type="id" name=x/>
#  * <attr format=.. name="android:x"/> inside declare-styleable -> no format ("already defined")
#  * <dimen>30%</dimen>  -> <item type="dimen">30%</item>  ("Fraction types not allowed")
#  * @id/x forward references in layouts, navigation graphs, ... -> @+id/x
#  * <macro name=x>v</macro> (material) -> inline v wherever @macro/x is used
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  local macro_files; macro_files=$(grep -rlE '@macro/|<macro ' "$1" || true)
  if [ -n "$macro_files" ]; then
    # shellcheck disable=SC2086
    perl -i -pe 'BEGIN { for (glob("'"$1"'/values*/*.xml")) { open F, $_; while (<F>) { $m{$1} = $2 if m{<macro name="([^"]+)">([^<]*)</macro>} } } }
                 s{\@macro/(\w+)}{$m{$1}}g; $_ = "" if m{<macro }' $macro_files
  fi
}

# aapt v1 has no "navigation" resource type: compile graphs as xml and alias them as navigation/<name>
fix_nav() {
  if [ -d "$1/navigation" ]; then
    mkdir -p "$1/xml" "$1/values"
    { echo '<resources>'
      for f in "$1"/navigation/*.xml; do
        n=$(basename "$f" .xml); mv "$f" "$1/xml/navigation__$n.xml"
        echo "  <item type=\"navigation\" name=\"$n\">@xml/navigation__$n</item>"
      done
      echo '</resources>'; } > "$1/values/navigation__aliases.xml"
    rmdir "$1/navigation"
  fi
}

# --- libraries -------------------------------------------------------------------------------------
S=()
for aar in "$B"/aar/*.aar; do
  d=$W/lib/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$B/classes"; fi
  done
  if [ -s "$d/R.txt" ]; then
    echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt" >> "$W/lib-r.txt"
  fi
  if [ -d "$d/res" ]; then fix_res "$d/res"; fix_nav "$d/res"; S+=(-S "$d/res"); fi
done
# aars that Robolectric itself depends on (androidx.test:monitor, ...): classes only, test classpath
for aar in "$B"/test-aar/*.aar; do
  if [ -f "$aar" ]; then unzip -qo "$aar" classes.jar -d "$W/test-aar" && unzip -qo "$W/test-aar/classes.jar" -d "$B/test-classes"; fi
done

# --- app resources (staged copy) -------------------------------------------------------------------
cp -r src/main/res "$W/app-res"
fix_res "$W/app-res"
fix_nav "$W/app-res"
# aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr or empty. When public.xml pins
# attrs elsewhere (aapt2 layout: attr = 0x7f04), pin every other type too, so that 0x01 stays empty.
pub=$(cat src/main/res/values*/public.xml 2>/dev/null || true)
if grep -q 'type="attr"' <<<"$pub"; then
  used=$(grep -o 'id="0x7f[0-9a-fA-F][0-9a-fA-F]' <<<"$pub" | cut -c9-10 | tr A-F a-f | sort -u)
  next=2
  { echo '<resources>'
    for t in anim animator array bool color dimen drawable font fraction id integer interpolator layout menu \
             mipmap navigation plurals raw string style transition xml; do
      if grep -q "type=\"$t\"" <<<"$pub"; then continue; fi
      while grep -qx "$(printf %02x $next)" <<<"$used"; do next=$((next + 1)); done
      echo "  <item type=\"$t\" name=\"aapt_type_pin\">@null</item><public type=\"$t\" name=\"aapt_type_pin\" id=\"0x7f$(printf %02x $next)0000\"/>"
      next=$((next + 1))
    done
    echo '</resources>'; } > "$W/app-res/values/aapt_type_pins.xml"
fi

# --- framework symbols newer than framework-res.apk (API 29) that library resources use ----------------
# (android:lStar in androidx.core, @android:color/system_* in material's -v31+ dirs): declare them, with
# their real public ids read from android-all's android.R, in a tiny extra "android" package (2nd -I).
echo '<manifest package="android"/>' > "$W/ext/AndroidManifest.xml"
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' | awk '
  BEGIN { print "<resources>" }
  /class android\.R\$attr/ { t = "attr" }
  /class android\.R\$color/ { t = "color" }
  (t == "attr" && $5 == "lStar") || (t == "color" && $5 ~ /^system_/) {
    id = $7; sub(/;/, "", id)
    print (t == "attr" ? "  <attr name=\"" $5 "\" format=\"float\"/>" : "  <color name=\"" $5 "\">#0000</color>") \
          "<public type=\"" t "\" name=\"" $5 "\" id=\"" sprintf("0x%08x", id) "\"/>" }
  END { print "</resources>" }' > "$W/ext/res/values/public.xml"
aapt package -f -x -M "$W/ext/AndroidManifest.xml" -S "$W/ext/res" -F "$W/ext.apk"

# --- compile everything (first -S wins: app, then libraries) -----------------------------------------
A=(); if [ -d src/main/assets ]; then A=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -I "$W/ext.apk" \
  -S "$W/app-res" "${S[@]}" "${A[@]}" -F "$W/resources.ap_" -J "$GEN" --output-text-symbols "$W" \
  2> >(grep -vE 'entry count inconsistent|beyond type entryCount|larger than entry count|Package not found for resource #01|has no default translation' >&2)

# --- library R classes: the aar's R.txt symbols with the ids aapt just assigned -----------------------
if [ -f "$W/lib-r.txt" ]; then
  while read -r pkg rtxt; do
    mkdir -p "$GEN/${pkg//.//}"
    awk -v pkg="$pkg" '
      function val(line) { sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line); return line }
      FNR == NR { v[$2 " " $3] = val($0); next }
      { k = $2 " " $3; body[$2] = body[$2] "    public static " $1 " " $3 " = " ((k in v) ? v[k] : val($0)) ";\n" }
      END { printf "package %s;\n\npublic final class R {\n", pkg
            for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
            print "}" }' "$W/R.txt" "$rtxt" > "$GEN/${pkg//.//}/R.java"
  done < "$W/lib-r.txt"
fi

# --- Robolectric: com/android/tools/test_config.properties (keys read by DefaultManifestFactory) -------
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$W/resources.ap_
EOF
