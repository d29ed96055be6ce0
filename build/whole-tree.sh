#!/usr/bin/env bash
# Builds the whole tree, the files not yet built included (Maven profile "whole"), and prints the compile
# errors per file. kotlinc runs first; where it fails, the build runs again with kotlinc after javac (javac goes
# on past errors), so that both report. Java errors about the Kotlin classes last until kotlinc passes.
# Usage: build/whole-tree.sh [BUILD_DIR]   (default target-whole; the full log goes to BUILD_DIR.log)
set -u
cd "$(dirname "$0")/.."
dir=${1:-target-whole}
if ! mvn -B -P whole -Dbuild.dir="$PWD/$dir" process-classes > "$dir.log" 2>&1; then
  mvn -B -P whole -Dbuild.dir="$PWD/$dir" -Dwhole.kotlin.phase=process-classes process-classes > "$dir.log" 2>&1
fi
files() { grep -oE '^\[ERROR\] (file://)?/[^:]+\.(java|kt)' "$dir.log" | sed -E 's#^\[ERROR\] (file://)?##; s#^'"$PWD"'/##'; }
files | sort | uniq -c | sort -rn
echo "errors: $(files | wc -l) in $(files | sort -u | wc -l) files (log: $dir.log)"
