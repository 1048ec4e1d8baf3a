#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, patches their res/ for aapt 10
# (framework API 29), links all resources into target/resources.ap_ with R.java for the
# app and every library package, puts each AAR's classes.jar on the class path (target/classes),
# and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=$1; B=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
done
# aapt 10 knows no API 30+ resources and no aapt2-only syntax:
rm -rf "$T"/aar/*/res/*-v31 "$T"/aar/*/res/*-v33 "$T"/aar/*/res/*-v34
find "$T"/aar/*/res -path '*/values*' -name '*.xml' -exec sed -i \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find "$T"/aar/*/res -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
if grep -qs '<macro ' "$T"/aar/*/res/values/values.xml; then python3 - "$T/aar" <<'PY'
import glob, re, sys
fs = glob.glob(sys.argv[1] + '/*/res/**/*.xml', recursive=True)
m = {}
for f in fs:
    m.update((n, v.strip()) for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S))
for f in fs:
    t = o = open(f, encoding='utf-8').read()
    t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
    for _ in range(3):
        t = re.sub(r'@macro/([\w.]+)', lambda x: m[x.group(1)], t)
    if t != o:
        open(f, 'w', encoding='utf-8').write(t)
PY
fi
S=(); for r in "$T"/aar/*/res; do S+=(-S "$r"); done
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
R="$B/src/main/java/co/alrilix/si/blueberry/R.java"
link() { aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "$@" -S "$B/src/main/res" "${S[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$P" -F "$T/resources.ap_"; }
# pass 1 names every resource; pass 2 pins the ids of the checked-in R.java (values/public.xml)
link
mkdir -p "$T/public/values"
aapt dump resources "$T/resources.ap_" > "$T/resources.txt"
python3 - "$R" "$T/resources.txt" > "$T/public/values/public.xml" <<'PY'
import re, sys
have = {}
for t, n in re.findall(r'spec resource 0x\w+ [\w.]+:(\w+)/(\S+):', open(sys.argv[2]).read()):
    have[(t, n.replace('.', '_'))] = n
out, t = [], None
for line in open(sys.argv[1], encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m: t = m.group(1)
    m = re.search(r'static final int (\w+) = (\d+);', line)
    if m and (t, m.group(1)) in have:
        out.append((int(m.group(2)), t, have[(t, m.group(1))]))
print('<resources>')
for v, t, n in sorted(out):
    print('  <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
    if t == 'id':  # an id that only a library layout makes is not seen as defined here
        print('  <item type="id" name="%s"/>' % n)
print('</resources>')
PY
link -S "$T/public"
rm "$T/generated-sources/r/co/alrilix/si/blueberry/R.java"
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
  [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=co.alrilix.si.blueberry
P
