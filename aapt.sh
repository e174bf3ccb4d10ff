# Runs in target/: unpacks the AARs (classes onto the class path) and has Debian's aapt make
# R for the app and every library package, and the resource package Robolectric reads.
set -e
mkdir -p classes r
S= P=
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
  done
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# aapt v1 knows <item type="id" name="x"/> but not the short form <id name="x"/> of newer AARs
find aar -path '*/res/values*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/' {} +
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
  --extra-packages "${P#:}" -J r -F app.apk
