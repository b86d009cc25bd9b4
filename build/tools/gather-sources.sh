#!/usr/bin/env bash
# gather-sources.sh ROOT OUT
# Copies the sources the build compiles into OUT: ROOT/src/main/java and ROOT/stubs, less the files
# and folders that ROOT/build/excluded-sources.txt lists (paths under src/main/java, one a line, '#'
# starts a comment). The list holds what does not compile yet; it only shrinks (see README).
set -euo pipefail
root=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
grep -v '^\s*\(#\|$\)' "$root/build/excluded-sources.txt" | sed 's|^|./|' > "$out.excluded" || true
tar -C "$root/src/main/java" --anchored --exclude-from="$out.excluded" -cf - . | tar -C "$out" -xf -
tar -C "$root/stubs" -cf - . | tar -C "$out" -xf -
echo "gather-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files -> $out"
