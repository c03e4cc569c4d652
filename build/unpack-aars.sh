#!/usr/bin/env bash
# Unpacks every AAR in TARGET/deps to TARGET/aars/NAME (res/ for aapt) and puts the classes of the AARs
# and of their plain jar dependencies in TARGET/classes, so that the app module compiles against them.
set -eu
target=$1
mkdir -p "$target/aars" "$target/classes"
for f in "$target"/deps/*.aar; do
  name=$(basename "$f" .aar)
  rm -rf "$target/aars/$name"
  unzip -q -o "$f" -d "$target/aars/$name"
  for jar in "$target/aars/$name/classes.jar" "$target/aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' >/dev/null 2>&1 || true
  done
done
for jar in "$target"/deps/*.jar; do
  unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' >/dev/null 2>&1 || true
done
