#!/usr/bin/env bash
# Starts the program: the stand-in API server from stubs/ and the MIDlet in MicroEmulator's window, with the
# JSR-75 file system on and the SMS device stand-in on the emulator's class path. Extra arguments go to the
# stand-in server (e.g. --captcha). PORT sets the server's port (default 8642).
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8642}
mvn -q -ntp -DskipTests -Dmaven.jar.forceCreation -Dvk.api.root=http://localhost:$port/method/ package dependency:build-classpath \
  -Dmdep.includeScope=provided -Dmdep.outputFile=target/cp.txt
mkdir -p target/stubs
javac -nowarn -d target/stubs stubs/server/vkstub/*.java
javac -nowarn -cp "$(cat target/cp.txt)" -d target/stubs $(find stubs/wma -name '*.java')
java -cp target/stubs vkstub.VkStub "$port" "$@" &
server=$!
trap 'kill $server' EXIT
java -cp "$(cat target/cp.txt):target/stubs" org.microemu.app.Main --impl org.microemu.cldc.file.FileSystem \
  target/renbebex-0.15.45.jar
