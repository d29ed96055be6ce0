#!/usr/bin/env bash
# Builds the whole tree, the files not yet built included (Maven profile "whole"), and prints the compile
# errors per file: javac first (it goes on past errors), then kotlinc over every Kotlin file.
# Usage: build/whole-tree.sh [BUILD_DIR]   (default target-whole; the full log goes to BUILD_DIR.log)
set -u
cd "$(dirname "$0")/.."
dir=${1:-target-whole}
mvn -B -P whole -Dbuild.dir="$PWD/$dir" process-classes > "$dir.log" 2>&1
grep -oE '^\[ERROR\] (file://)?/[^:]+\.(java|kt)' "$dir.log" | sed -E 's#^\[ERROR\] (file://)?##; s#^'"$PWD"'/##' |
  sort | uniq -c | sort -rn
echo "errors: $(grep -cE '^\[ERROR\] (file://)?/[^:]+\.(java|kt)' "$dir.log") in $(grep -oE '^\[ERROR\] (file://)?/[^:]+\.(java|kt)' "$dir.log" | sort -u | wc -l) files (log: $dir.log)"
