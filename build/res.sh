#!/bin/bash
# Compiles the resources with Debian's aapt (R for the app, its module packages and each AAR),
# unzips the AARs' classes into target/classes and writes Robolectric's test_config.properties.
set -e
t=target; mkdir -p $t/generated-sources/r $t/classes $t/resources-apk
S=(-S src/main/res); P=(com.lanvelor.mobiletour.base com.lanvelor.mobiletour.bus com.alsaria.android.ui
  com.alsaria.android.ui.adapterview com.alsaria.android.ui.viewpager tv.danmaku.ijk.media.example
  com.lanvelor.mobiletour.home.databinding androidx.databinding)
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qqo $a -d $d
  [ -f $d/classes.jar ] && unzip -qqo $d/classes.jar -d $t/classes 
  # SmartRefreshLayout is built against the support library: its AndroidX names, as Jetifier gives them.
  [[ $d == */refresh-layout-kernel ]] && java build/Jetify.java $t/classes/com/scwang
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qqo $j -d $t/classes ; done
  [ -d $d/res ] && S+=(-S $d/res) && find $d/res -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
pk=$(IFS=:; echo "${P[*]}")
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$pk" -F $t/resources-apk/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources-apk/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanvelor.sx
EOT
