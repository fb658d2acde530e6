#!/bin/bash
# Android build steps that Maven has no plugin for: puts the AARs' classes on the class paths,
# compiles the resources with aapt into R classes and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=${1:-$BASE/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R stays in the code's package; the application id is the manifest's (BuildConfig.APPLICATION_ID)
APP_PACKAGE=project.sirui.saas.ypgj
# packages of the project whose code reads its own R
OWN_PACKAGES="project.sirui.commonlib project.sirui.epclib project.sirui.ocrlib project.sirui.saas.ypgj.app.three"

mkdir -p "$T/classes" "$T/test-classes" "$T/aar-ex" "$T/aar-res"

# 1. AAR classes (and their libs) into the class folders; test-only AARs into test-classes
extract() { # aar, destination
    local name ex
    name=$(basename "$1" .aar)
    ex=$T/aar-ex/$name
    if [ ! -d "$ex" ]; then
        mkdir -p "$ex" && unzip -q -o "$1" -d "$ex"
    fi
    for jar in "$ex"/classes.jar "$ex"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    return 0
}
for aar in "$T"/aars/main/*.aar; do extract "$aar" "$T/classes"; done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || extract "$aar" "$T/test-classes"
done

# 2. AAR resources, with the edits aapt (v1) needs
RES_ARGS=()
PACKAGES=""
for aar in "$T"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    ex=$T/aar-ex/$name
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ex/AndroidManifest.xml" | head -1)
    PACKAGES="$PACKAGES $pkg"
    [ -d "$ex/res" ] || continue
    out=$T/aar-res/$name
    if [ ! -d "$out" ]; then
        cp -r "$ex/res" "$out"
        find "$out" -name '*.xml' -exec perl -0pi -e '
            s/<id name=/<item type="id" name=/g;
            s/<attr format="[^"]*" (name="android:)/<attr $1/g;
            s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
            s/"\@id\//"\@+id\//g;' {} +
    fi
    RES_ARGS+=(-S "$out")
done

# 3. aapt: R and the resources apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt
rm -rf "$GEN" && mkdir -p "$GEN"
APP_RES=()
[ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" --custom-package "$APP_PACKAGE" \
    "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$GEN" -F "$T/resources.ap_"

# 4. The app's R with open inner classes; every other package gets an R whose classes extend them
R_DIR=$T/generated-sources/r
rm -rf "$R_DIR"
APP_R=$R_DIR/${APP_PACKAGE//.//}/R.java
mkdir -p "$(dirname "$APP_R")"
sed 's/public static final class/public static class/' "$GEN/${APP_PACKAGE//.//}/R.java" > "$APP_R"
TYPES=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
for pkg in $OWN_PACKAGES $PACKAGES; do
    [ "$pkg" = "$APP_PACKAGE" ] && continue
    f=$R_DIR/${pkg//.//}/R.java
    [ -f "$f" ] && continue
    mkdir -p "$(dirname "$f")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for t in $TYPES; do echo "    public static final class $t extends $APP_PACKAGE.R.$t {}"; done
        echo "}"
    } > "$f"
done

# 5. Where Robolectric finds the manifest and the resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
