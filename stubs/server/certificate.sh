#!/usr/bin/env bash
# The backend stand-in's certificate (run by the pom before the tests compile): a key and self-signed
# certificate naming every host of stubs/server/hosts, in target/backend-stand-in/server.p12, and that
# certificate alone in truststore.p12, the trust store the test JVM is given (see pom.xml). Made
# again only when missing or older than the hosts file, so the JVM reads a finished file at start.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/backend-stand-in
if [ -f "$out/truststore.p12" ] && [ "$out/truststore.p12" -nt stubs/server/hosts ]; then
  exit 0
fi
rm -rf "$out"
mkdir -p "$out"
san=$(sed 's/#.*//' stubs/server/hosts | awk '{ for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }')
keytool -genkeypair -keyalg EC -groupname secp256r1 -alias server -dname CN=backend-stand-in -validity 3650 \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass stand-in 2>/dev/null
keytool -exportcert -rfc -alias server -keystore "$out/server.p12" -storepass stand-in -file "$out/server.pem" 2>/dev/null
keytool -importcert -noprompt -alias backend-stand-in -file "$out/server.pem" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass stand-in 2>/dev/null
