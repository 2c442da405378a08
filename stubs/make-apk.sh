#!/usr/bin/env bash
# Test data maker (a stand-in for real APKs): makes OUT.apk, a jar holding an AndroidManifest.xml
# and a classes.dex entry, v1-signed with jarsigner by the key of KEYSTORE (made with keytool,
# for CN=PACKAGE, when the file is missing). The EMM stand-in server serves such files.
# Usage: stubs/make-apk.sh OUT.apk PACKAGE [KEYSTORE]   (KEYSTORE: test.keystore beside OUT.apk)
set -euo pipefail
out=$1 pkg=$2 store=${3:-$(dirname "$1")/test.keystore}
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
printf '<manifest package="%s"/>\n' "$pkg" > "$tmp/AndroidManifest.xml"
printf 'dex\n035\0%s\n' "$pkg" > "$tmp/classes.dex"
if [ ! -f "$store" ]; then
  keytool -genkeypair -keystore "$store" -storepass android -keypass android -alias apk \
    -dname "CN=$pkg" -keyalg RSA -keysize 2048 -validity 3650 >/dev/null 2>&1
fi
jar --create --file "$out" -C "$tmp" .
jarsigner -keystore "$store" -storepass android -keypass android "$out" apk >/dev/null
