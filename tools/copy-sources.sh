#!/bin/bash
# Copies src/main/java into target/generated-sources/app, leaving out the paths named in the exclude list
# (files not yet in the build; one path a line, relative to src/main/java). Both compilers compile the copy.
set -euo pipefail
BASE=$1; OUT=$2; LIST=${3:-}
DEST=$OUT/generated-sources/app
rm -rf "$DEST"; mkdir -p "$DEST"
cp -r "$BASE/src/main/java/." "$DEST/"
if [ -n "$LIST" ] && [ -f "$LIST" ]; then
  while IFS= read -r p; do
    [ -n "$p" ] && rm -rf "${DEST:?}/$p"
  done < "$LIST"
fi
