#!/bin/bash
# Android resources for the Maven build: unpacks the AARs (classes to target/classes, test-only ones to
# target/test-classes), rewrites the aapt2-only syntax of their res for aapt v1, links all res with Debian's
# aapt against Debian's framework-res.apk, writes R (the app's, and one per library package extending it)
# and Robolectric's test_config.properties.
set -euo pipefail
BASE="$1"; T="$2"
APP_PKG=com.calvevia.play
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aars"

IFS=: read -r -a MAIN <<< "$(cat "$T/aar-main.txt")"
IFS=: read -r -a TEST <<< "$(cat "$T/aar-test.txt")"

unpack() { # aar dir classes-dir
    local aar="$1" dir="$2" classes="$3"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
            find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#="@id/#="@+id/#g'
        fi
        touch "$dir/.done"
    fi
    if [ ! -f "$dir/.extracted-$(basename "$classes")" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' || true
        done
        touch "$dir/.extracted-$(basename "$classes")"
    fi
}

RES_ARGS=()
PKGS=()
n=0
for aar in "${MAIN[@]}"; do
    [ -z "$aar" ] && continue
    n=$((n + 1))
    dir="$T/aars/$(printf %03d $n)_$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$T/classes"
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "${TEST[@]}"; do
    [ -z "$aar" ] && continue
    case ":$(cat "$T/aar-main.txt"):" in *":$aar:"*) continue ;; esac
    n=$((n + 1))
    unpack "$aar" "$T/aars/$(printf %03d $n)_$(basename "$aar" .aar)" "$T/test-classes"
done
PKGS+=(com.zh.base)

rm -rf "$T/r.tmp"; mkdir -p "$T/r.tmp"
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
    -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$T/r.tmp" -F "$T/resources.ap_"
rm -rf "$T/generated-sources/r"; mv "$T/r.tmp" "$T/generated-sources/r"

APP_R="$T/generated-sources/r/${APP_PKG//.//}/R.java"
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
TYPES=$(sed -n -E 's/^    public static class ([a-z_]+) \{/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
    [ "$pkg" = "$APP_PKG" ] && continue
    out="$T/generated-sources/r/${pkg//.//}/R.java"
    mkdir -p "$(dirname "$out")"
    { echo "package $pkg;"; echo "public final class R {"
      for t in $TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t {}"; done
      echo "}"; } > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
