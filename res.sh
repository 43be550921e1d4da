#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries onto the class paths,
# makes R and target/resources.ap_ with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for kind in aar aar-test; do
	out=$t/classes
	[ $kind = aar-test ] && out=$t/test-classes
	for a in "$t/$kind"/*.aar; do
		d=$t/aar-x/$(basename "$a" .aar)
		mkdir -p "$d"
		unzip -qo "$a" -d "$d"
		for j in "$d/classes.jar" "$d"/libs/*.jar; do
			[ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
		done
		if [ $kind = aar ] && [ -d "$d/res" ]; then
			# aapt v1 reads no aapt2-only <id name="x"/> tags
			{ grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
			res+=(-S "$d/res")
			pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
		fi
	done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
EOF
