#!/usr/bin/env bash
# Starts the app under Robolectric with the news and ad stand-ins, prints what its first screen
# shows and, where Robolectric's native graphics load (x86_64), saves target/screenshots/main_activity.png.
set -uo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mkdir -p target
mvn -B -ntp test -Dtest=StartApp -Drobolectric.graphicsMode=$mode > target/start.log 2>&1
status=$?
grep -E '^(Toolbar|Row|Screenshot):? ' target/start.log
[ $status -eq 0 ] || { grep -E 'FAIL|ERROR' target/start.log | head -20; echo "start failed: see target/start.log"; }
exit $status
