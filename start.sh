#!/usr/bin/env bash
# Opens one screen of the app under Robolectric (the host here), with the server stand-in on this
# machine, prints the texts it shows and writes a PNG of it to target/screens/.
# usage: ./start.sh SCREEN [--login PHONE:PASSWORD] [via=METHOD] [key=value | key:int=value ...]
# via=METHOD opens the screen through its static METHOD(Context, values in the order given).
set -euo pipefail
cd "$(dirname "$0")"
[ $# -ge 1 ] || { sed -n 4,5p "$0"; exit 2; }
screen=$1; shift
login=""
extras=$(mktemp)
trap 'rm -f "$extras"' EXIT
while [ $# -gt 0 ]; do
  case "$1" in
    --login) login=$2; shift 2 ;;
    *) printf '%s\n' "$1" >> "$extras"; shift ;;
  esac
done
mvn -q -B test -Dtest=ScreenStarter -Dsurefire.failIfNoSpecifiedTests=false \
  -Dscreen="$screen" -Dlogin="$login" -Dextras.file="$extras" 2>&1 \
  | grep -v -e 'Robolectric] WARN' -e 'Invalid ID 0x00000000'
