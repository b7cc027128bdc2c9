#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml); args: <project basedir> <build dir>.
# Input : <build dir>/android/aar-main/*.aar  (compile/runtime AARs, copied there by maven-dependency-plugin)
#         <build dir>/android/aar-test/*.aar  (test-only AARs, e.g. androidx.test:monitor from Robolectric)
# Output: classes of main AARs  -> <build dir>/classes       (compile + test class path)
#         classes of test AARs  -> <build dir>/test-classes  (test class path only)
#         R.java for the app package and every library package -> <build dir>/generated-sources/r
#         compiled resources + manifest -> <build dir>/android/resources.ap_ (Robolectric binary mode)
set -eo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
WORK=$OUT/android
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$WORK/exploded" "$GEN"
mkdir -p "$WORK/exploded" "$GEN" "$OUT/classes" "$OUT/test-classes"

# explode <aar> <dest for classes>: unpacks the AAR, then its classes.jar (and libs/*.jar) into dest.
explode() {
  local aar=$1 dest=$2 dir
  dir=$WORK/exploded/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

shopt -s nullglob
res_args=()
packages=()
for aar in "$WORK"/aar-main/*.aar; do
  explode "$aar" "$OUT/classes"
  dir=$WORK/exploded/$(basename "$aar" .aar)
  # library resources: every non-empty res/ becomes an overlay (-S) after the app's own res/
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
  fi
  # library R classes: a non-empty R.txt means the library's code reads <its package>.R
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$WORK"/aar-test/*.aar; do
  explode "$aar" "$OUT/test-classes"
done

assets_args=()
[ -d "$BASE/src/main/assets" ] && assets_args=(-A "$BASE/src/main/assets")

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
echo "android-res.sh: ${#res_args[@]} res args, R packages: $extra"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$WORK/resources.ap_"
