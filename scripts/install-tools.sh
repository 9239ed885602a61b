#!/bin/bash
# Debian 12 packages the build needs (aapt v1 and API 29's framework-res.apk); run as root.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
