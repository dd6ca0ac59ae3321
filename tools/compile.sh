#!/bin/bash
# Compiles the main sources offline and prints each compiler error as /ABSOLUTE/PATH:LINE:COLUMN: error: ...,
# the form that ../shared/stage.py reads (kotlinc names files relative to the working folder).
#   STAGE_COMPILE="bash tools/compile.sh" python3 ../shared/stage.py ...
set -o pipefail
mvn -B -o compile "$@" 2>&1 | sed -E "s#(\[java\] )((src|stubs)/[^ ]+\.(kt|java):[0-9]+)#\1$PWD/\2#"
