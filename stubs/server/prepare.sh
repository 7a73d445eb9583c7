#!/usr/bin/env bash
# Prepares what the stub server (stubs/server/Server.java) and its clients need, in DIR:
#   server.p12  key pair + self-signed certificate for the stubbed hosts (PKCS12, password changeit)
#   trust.p12   trust store holding that certificate (PKCS12, password changeit)
#   server.pem  the certificate as PEM (e.g. for curl --cacert)
#   hosts       hosts file mapping the stubbed host names to 127.0.0.1
# Usage: prepare.sh DIR. Idempotent and quiet: existing files are kept.
set -euo pipefail
dir=${1:?usage: prepare.sh DIR}
pass=changeit
mkdir -p "$dir"

quietly() { # runs a command, showing its output only if it fails
    local out
    out=$("$@" 2>&1) || { echo "$out" >&2; return 1; }
}

if [[ ! -f "$dir/server.p12" ]]; then
    rm -f "$dir/trust.p12" "$dir/server.pem" # they must match the new certificate
    quietly keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass" \
        -dname CN=www.googleapis.com \
        -ext SAN=dns:www.googleapis.com,dns:www.newsportal.example,dns:www.news-portal.example
fi
if [[ ! -f "$dir/server.pem" ]]; then
    quietly keytool -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass "$pass" \
        -file "$dir/server.pem"
fi
if [[ ! -f "$dir/trust.p12" ]]; then
    quietly keytool -importcert -noprompt -alias server -file "$dir/server.pem" \
        -storetype PKCS12 -keystore "$dir/trust.p12" -storepass "$pass"
fi
if [[ ! -f "$dir/hosts" ]]; then
    printf '%s\n' "127.0.0.1 localhost www.newsportal.example www.news-portal.example www.googleapis.com" \
        "::1 localhost" > "$dir/hosts"
fi
