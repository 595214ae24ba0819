#!/bin/sh
# Unpacks the AARs and links the app's resources with Debian's aapt into R classes.
set -e
t=$1; fw=$2
cd "$t"
res=""; pk="com.caldenex.base"
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "aar/$n"; unzip -qo "$f" -d "aar/$n"
  if [ -d "aar/$n/res" ] && [ -n "$(ls aar/$n/res)" ]; then
    res="$res -S aar/$n/res"
    pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$n/AndroidManifest.xml | head -1)"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I "$fw" --extra-packages "$pk" -F resources.ap_
