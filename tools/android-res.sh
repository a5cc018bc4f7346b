#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR to target/aar/main/** (compile scope) and target/aar/test/** (test scope).
#  1. unzips each AAR next to itself, then extracts its classes.jar (+ libs/*.jar) into
#     target/classes (main) or target/test-classes (test);
#  2. runs Debian's aapt over src/main/res + every AAR res/ folder -> R.java for the app package
#     and for every AAR package (--extra-packages), plus the binary resource apk
#     target/resources.ap_ that Robolectric loads (see src/test/config/.../test_config.properties).
# usage: android-res.sh <basedir> <aapt> <framework-res.apk>
set -euo pipefail
BASE=$1; AAPT=$2; FRAMEWORK=$3
T="$BASE/target"
GEN="$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$GEN"

unz() { # $1 = zip file, $2 = destination dir
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# unzip each AAR to <name>.aar.d/ (once), print those directories
aar_dirs() {
  [ -d "$1" ] || return 0
  local a
  find "$1" -name '*.aar' | sort | while read -r a; do
    [ -f "$a.d/classes.jar" ] || unz "$a" "$a.d"
    echo "$a.d"
  done
}

extract_classes() { # $1 = aar root, $2 = destination classes dir
  local d j
  for d in $(aar_dirs "$1"); do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract_classes "$T/aar/main" "$T/classes"
extract_classes "$T/aar/test" "$T/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=(com.sylarix.module)   # the framework module shares the app's resources
for d in $(aar_dirs "$T/aar/main"); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # library has resources -> it needs its own R class
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")


"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -J "$GEN" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"
