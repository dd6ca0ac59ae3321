#!/bin/bash
# Builds the app and runs its tests on a fresh machine: installs Debian's aapt and framework-res when missing,
# then runs Maven (resources, Kotlin and Java, Robolectric tests).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
