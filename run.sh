#!/usr/bin/env bash
# Builds com.ez.analysis.base and runs it in the Eclipse IDE workbench (needs a DISPLAY).
#   ./run.sh test                                  build, then run all tests inside the workbench
#   ./run.sh start [workspace] [source-projects]   build, then start the program
set -eu
cd "$(dirname "$0")"
mode=${1:-start}
plugins=$PWD/runtime/target/plugins
run=$PWD/runtime/target/$mode
mvn -B -q package
rm -rf "$run/configuration"
mkdir -p "$run/configuration"
if [ "$mode" = test ]; then
  workspace=$run/workspace
  sources=$run/sourceprojects
  rm -rf "$workspace" "$sources"
  extra=$(ls "$PWD"/tests/target/*.jar)
else
  workspace=$(realpath -m "${2:-$PWD/runtime/target/workspace}")
  sources=$(realpath -m "${3:-$PWD/runtime/target/sourceprojects}")
  extra=
fi
mkdir -p "$workspace" "$sources"

# every bundle of the runtime folder, with the start levels the workbench needs
bundles=
for jar in "$plugins"/*.jar $extra; do
  case "${jar##*/}" in
    org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue;;
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) at=@2:start;;
    org.eclipse.core.runtime-*) at=@start;;
    com.ez.host.stubs-*) at=@3:start;;
    *) at=;;
  esac
  bundles="$bundles${bundles:+,}reference:file:$jar$at"
done
cat > "$run/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$(ls "$plugins"/org.eclipse.osgi-*.jar)
eclipse.ignoreApp=false
INI
cat > "$run/customization.ini" <<INI
org.eclipse.ui/defaultPerspectiveId=com.ez.analysisbrowser.perspective
org.eclipse.ui.ide/EXIT_PROMPT_ON_CLOSE_LAST_WINDOW=false
org.eclipse.urischeme/skipAutoRegistration=true
INI

launch() {
  $guard java -Dcom.ez.sourceprojects="$sources" -cp "$(ls "$plugins"/org.eclipse.equinox.launcher-*.jar)" \
    org.eclipse.equinox.launcher.Main -install "$run" -configuration "$run/configuration" \
    -data "$workspace" \
    -application org.eclipse.ui.ide.workbench -pluginCustomization "$run/customization.ini" -nosplash -consoleLog
}
if [ "$mode" = test ]; then
  guard="timeout 1200"
  launch 2>&1 | tee "$run/test.log"
  # the tests print "N passed, N failed"; repeated here as the closing line (none: the run broke)
  summary=$(grep -E '^[0-9]+ passed, [0-9]+ failed$' "$run/test.log" | tail -n 1)
  echo "${summary:-0 passed, 1 failed}"
  case "$summary" in *' 0 failed') ;; *) exit 1;; esac
else
  guard=
  launch
fi
