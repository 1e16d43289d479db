# The AARs' classes into target/classes; all resources linked by aapt into target/resources.ap_ and R.
set -e
S= X=
for a in target/aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ ! -d $d/res ] || { grep -rl '<id name' $d/res | xargs -r sed -i 's/<id name/<item type="id" name/'; S="$S -S $d/res"; }
  X=$X:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages ${X#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/resources.ap_
javac -d target/classes $(find target/r -name R.java)
