#!/usr/bin/env python3
# Stand-in for the app's configuration server: serves this folder's key=value files (config.txt, read by
# SharedClass.getConfiguration, and ads_config.txt, read by getAdsConfiguration) over HTTP on
# 127.0.0.1:8765, the address named by R.string.config_link and R.string.ads_config_link.
# Start: python3 stubs/config-server/config_server.py   (stop with Ctrl-C)
import functools
import http.server
import os

PORT = 8765

handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("127.0.0.1", PORT), handler).serve_forever()
