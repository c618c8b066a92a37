#!/bin/sh
# The tests' browser: xdg-open hands it the URL, which it writes to the file OPENED_URL names.
printf '%s\n' "$1" > "$OPENED_URL"
