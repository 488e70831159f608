#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) from the module dir, after
# dependency:copy-dependencies put the AARs in target/aars/{main,test}.
# 1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes
#    (test AARs: target/test-classes), since Maven puts no AAR on a class path;
# 2. runs aapt over the app's res + every AAR's res, writing R.java for the app
#    and for every AAR package that has an R (non-empty R.txt), plus a resources
#    apk that Robolectric loads (see com/android/tools/test_config.properties).
set -euo pipefail
T=target
res=(-S src/main/res) pkgs=(com.zaltevan.video)
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ "$scope" = main ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done
mkdir -p "$T/generated-sources/r"
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${extra[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
