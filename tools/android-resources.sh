#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks each AAR that
# the build resolved (listed in target/aars.txt): its classes go into target/classes (androidx.test's
# monitor into target/test-classes), its resources go to Debian's aapt together with the app's.
# aapt writes target/app.apk (read by Robolectric) and an R.java for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
aars=$t/aars
gen=$t/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$t/classes" "$t/test-classes"

res_args=()
packages=
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
    dir=$aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    dest=$t/classes
    case "$dir" in */monitor-*) dest=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt1 reads neither the <id/> shorthand, nor formats on android: attributes in a
        # declare-styleable, nor android:lStar (API 31) against this API 29 framework.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
            -e '/android:lStar/d' {} +
        res_args+=(-S "$dir/res")
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)
    packages=${packages:+$packages:}$package
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen" -F "$t/app.apk" --extra-packages "$packages"

# androidx.core reads ColorStateListItem_android_lStar; it is the same item as lStar here.
grep -rl 'ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E \
    's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#'
