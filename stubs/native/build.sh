#!/bin/sh
# Builds the msaoaidsec stand-in (msaoaidsec.c) as OUT_DIR/libmsaoaidsec.so for this machine's own
# architecture with the machine's gcc. Usage: build.sh OUT_DIR
set -e
if [ $# -ne 1 ]; then
    echo "usage: $0 OUT_DIR" >&2
    exit 2
fi
here=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out"

# jni.h: from JAVA_HOME if set, else from the JDK that provides javac.
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    echo "jni.h not found under $JAVA_HOME/include (set JAVA_HOME to a JDK)" >&2
    exit 1
fi

gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libmsaoaidsec.so" "$here/msaoaidsec.c"
echo "$out/libmsaoaidsec.so"
