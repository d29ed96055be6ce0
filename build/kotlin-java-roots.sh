#!/usr/bin/env bash
# The Java sources kotlinc reads (-Xjava-source-roots): every .java file of src/main/java but the .java twins of
# the Kotlin files, linked into OUT (a class declared in both would be a redeclaration for kotlinc).
# Usage: kotlin-java-roots.sh SRC OUT TWIN...   (TWIN: a path under SRC)
set -euo pipefail
src=$1 out=$2; shift 2
rm -rf "$out" && mkdir -p "$out"
cd "$src"
find . -name '*.java' | sed 's#^\./##' | grep -vxF -f <(printf '%s\n' "$@") | while read -r f; do
  mkdir -p "$out/$(dirname "$f")" && ln -s "$PWD/$f" "$out/$f"
done
