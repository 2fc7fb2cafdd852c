#!/usr/bin/env bash
# Run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks the AARs
# that copy-dependencies left in target/aars (classes into target/classes, Robolectric's own two
# into target/test-classes), then runs Debian's aapt, which writes com.bratavel.taj.R and the
# libraries' R classes and the resource package (.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
x=$t/aar-unpacked
rm -rf "$x"
mkdir -p "$x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x/$name"
    case $name in
        monitor-*|espresso-idling-resource-*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    # support-v4 22.2.0 shares a few class names with androidx.core: androidx.core's copies win.
    case $name in
        support-v4-*) keep=-n ;;
        *) keep=-o ;;
    esac
    for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q $keep "$jar" -d "$out" -x 'META-INF/*'; fi
    done
done
# The first -S wins: the app's res, then dependents before their dependencies.
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res \
    -S "$x"/appcompat-1.0.2/res \
    -S "$x"/coordinatorlayout-1.0.0/res \
    -S "$x"/core-1.0.1/res \
    -S "$x"/library-1.1.5/res \
    -A "$x"/pdfbox-android-2.0.27.0/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.coordinatorlayout:com.daimajia.slider.library \
    -J "$t/generated-sources/r" \
    -F "$t/resources.ap_"
