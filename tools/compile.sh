#!/bin/bash
# Compiles the main sources offline and prints each compiler error as PATH:LINE:COLUMN: message, the form that
# ../shared/stage.py reads (Kotlin's Maven plugin prints "PATH: (LINE, COLUMN) message").
#   STAGE_COMPILE="bash tools/compile.sh" python3 ../shared/stage.py ...
set -o pipefail
mvn -B -q -o compile "$@" 2>&1 | sed -E 's#^(\[ERROR\] )?(/[^ ]+\.(kt|java)): \(([0-9]+), ([0-9]+)\)#\1\2:\4:\5:#'
