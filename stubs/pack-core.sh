#!/usr/bin/env bash
# Packs the compiled stand-in core into the asset ptsdk/o/io.p, beside a copy of src/main/assets:
# bytes 0-3 the version 1 big-endian, 4-35 the MD5 hex of the zip, zeros up to 64, then the zip
# of the core's classes. Usage: pack-core.sh CLASSES_DIR ASSETS_OUT_DIR
set -eu
classes=$1 out=$2
rm -rf "$out"
mkdir -p "$out/ptsdk/o"
cp -r src/main/assets/. "$out/"
zip=$(mktemp)
trap 'rm -f "$zip"' EXIT
(cd "$classes" && jar cfM "$zip" com/talsavia/ptsdk/{proxy,core,view,analyser,emu,ext})
md5=$(md5sum < "$zip" | cut -c1-32)
{ printf '\0\0\0\1%s' "$md5"; head -c 28 /dev/zero; cat "$zip"; } > "$out/ptsdk/o/io.p"
