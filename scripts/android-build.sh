#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin at generate-sources):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aars and puts its classes
#     into target/classes, where javac, kotlinc and surefire see them;
#  2. links the app's resources with the libraries' ones by Debian's aapt (v1) into the R classes
#     (target/generated-sources/r) and a resource APK (target/resources.ap_);
#  3. writes the test_config.properties through which Robolectric finds the manifest and the APK.
# Needs: aapt, android-framework-res, unzip, javap (see .ci/run).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
app_package=com.selnelia.whatsappstatus
gen=$t/generated-sources/r

rm -rf "$t/aar" "$t/res" "$gen" "$t/android-extra"
mkdir -p "$t/aar" "$t/res" "$gen" "$t/classes" "$t/android-extra/res/values"

# 1. classes of every AAR
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$t/aar/$name"
    for jar in "$t/aar/$name/classes.jar" "$t/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
done

# 2a. library resources, rewritten where aapt v1 cannot read them as they are
for dir in "$t"/aar/*/res; do
    name=$(basename "$(dirname "$dir")")
    cp -r "$dir" "$t/res/$name"
done
# <id name="x"/> in values files
sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$t"/res/*/values*/*.xml
# ids used in layouts before they are defined
find "$t/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
# no format on attributes of the android namespace (constraintlayout)
sed -i 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' "$t"/res/*/values*/*.xml
# percent dimens are fractions
sed -i 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
    "$t"/res/*/values*/*.xml
# material's <macro>: each use gets the macro's body, then the definitions go
macros=$t/res/macros.sed
grep -h '<macro name=' "$t"/res/material-*/values/values.xml \
    | sed 's#.*<macro name="\([^"]*\)">\(.*\)</macro>.*#s|@macro/\1\\([^A-Za-z0-9_]\\)|\2\\1|g#' > "$macros"
find "$t"/res/material-* -name '*.xml' -exec sed -i -f "$macros" {} +
sed -i '/<macro name=/d' "$t"/res/material-*/values/values.xml
rm "$macros"

# 2b. an extra "android" package with what API 31+ adds and the API 29 framework-res lacks:
#     attr lStar and the system_* colours, at their public ids read from android-all
constants=$(javap -constants -cp "$t"/android-all/android-all-*.jar 'android.R$color')
{
    echo '<resources>'
    echo '<attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/>'
    for colour in $(grep -rhoE '@android:color/system_[a-z0-9_]+' "$t/res" | sed 's#.*/##' | sort -u); do
        id=$(echo "$constants" | sed -n "s/.* $colour = \([0-9]*\);/\1/p")
        printf '<color name="%s">#000000</color><public type="color" name="%s" id="0x%08x"/>\n' "$colour" "$colour" "$id"
    done
    echo '</resources>'
} > "$t/android-extra/res/values/public.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$t/android-extra/AndroidManifest.xml"
aapt package -f -x -M "$t/android-extra/AndroidManifest.xml" -S "$t/android-extra/res" \
    -F "$t/android-extra.apk"

# 2c. one link: the app's res first (it wins), then material, ratingdialog, appcompat, the rest
res_args=(-S "$base/src/main/res")
for name in material ratingdialog appcompat appcompat-resources; do
    res_args+=(-S "$(ls -d "$t"/res/"$name"-[0-9]*)")
done
for dir in "$t"/res/*; do
    case "$(basename "$dir")" in material-[0-9]*|ratingdialog-*|appcompat-[0-9]*|appcompat-resources-*) continue ;; esac
    res_args+=(-S "$dir")
done
aapt package -f -m --auto-add-overlay --custom-package "$app_package" \
    -M "$base/src/main/AndroidManifest.xml" -I "$fw" -I "$t/android-extra.apk" "${res_args[@]}" \
    -J "$gen" --output-text-symbols "$t" -F "$t/resources.ap_" 2>&1 \
    | grep -v 'ResTable_typeSpec entry count inconsistent\|resource #01010647\|0x01010647\|0x647' || true
[ -f "$gen/com/selnelia/whatsappstatus/R.java" ] || { echo "aapt failed"; exit 1; }

# 2d. an R class for each library, with the linked ids of the entries in its own R.txt;
#     androidx.recyclerview keeps the R.java of src/main/java
for dir in "$t"/aar/*; do
    [ -s "$dir/R.txt" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    out=$gen/${package//.//}/R.java
    [ "$package" = androidx.recyclerview ] || [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v package="$package" '
        FNR == NR { line[$2 " " $3] = $0; next }
        ($2 " " $3) in line {
            split(line[$2 " " $3], f, " ")
            value = line[$2 " " $3]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
            entries[$2] = entries[$2] sprintf("        public static final %s %s = %s;\n", f[1], $3, value)
        }
        END {
            printf "package %s;\n\npublic final class R {\n", package
            for (type in entries) printf "    public static final class %s {\n%s    }\n", type, entries[type]
            print "}"
        }' "$t/R.txt" "$dir/R.txt" > "$out"
done

# 3. Robolectric reads the manifest and the resource APK named here
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_package
EOF
