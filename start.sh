#!/usr/bin/env bash
# Starts the modules in the example APICloud host (under Robolectric):
#   bash start.sh MODULE METHOD 'JSON' [MODULE METHOD 'JSON' ...] [pay|audio|video ...]
#   bash start.sh activity CLASS ['JSON extras']
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
repo=$(mvn -q -B -Dstyle.color=never help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed "s/\x1b\[[0-9;]*m//g")
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$repo" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.jalnorio.example.HostMain "$@" 2> target/start.log
