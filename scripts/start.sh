#!/usr/bin/env bash
# Starts the app under Robolectric with the news and ad stand-ins, prints what its first screen
# shows and, where Robolectric's native graphics load (x86_64), saves target/screenshots/main_activity.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -ntp -q test -Dtest=StartApp -Drobolectric.graphicsMode=$mode -DtrimStackTrace=true 2>&1 | grep -E '^(Toolbar|Row|Screenshot)|FAIL|ERROR' || true
