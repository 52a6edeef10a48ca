#!/usr/bin/env bash
# The start (README): the app under Robolectric against StandInServer. Usage: bash tools/start.sh [SEED_DIR] [STEPS_FILE]
# START_LOG=1 also prints the app's log (Timber and Logcat) to stderr; START_PNG=DIR saves each screen there as PNG
# (Robolectric's native graphics).
set -euo pipefail
seed=${1:+$(realpath "$1")}
steps=${2:+$(realpath "$2")}
cd "$(dirname "$0")/.."
MAVEN_OPTS=${MAVEN_OPTS:--Xmx3g} mvn -B -q -Pstart -DskipTests test -Dstart.seed="$seed" -Dstart.steps="$steps" -Dstart.log="${START_LOG:-}" \
  ${START_PNG:+-Dstart.png="$(realpath -m "$START_PNG")" -Dstart.graphics=NATIVE} \
  | sed '/^\[ERROR\] Command execution failed/,$d'
exit "${PIPESTATUS[0]}"
