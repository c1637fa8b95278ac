#!/bin/sh
# Runs the example host (example/java): ./example/run.sh ACTION FILE [OFFSET] [N]; see the README.
root=$(cd "$(dirname "$0")/.." && pwd)
mvn -q -B -f "$root/pom.xml" compile dependency:build-classpath -Dmdep.outputFile="$root/target/classpath.txt" >&2 || exit 1
exec java -cp "$root/target/classes:$root/stubs/dltk-bundle:$(cat "$root/target/classpath.txt")" ro.evvono.dvt.example.PFHost "$@"
