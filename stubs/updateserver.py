#!/usr/bin/env python3
"""Stand-in for the vendor's update web server (www.vendor.example), which can't be had here.

DiveLogger fetches http://www.vendor.example/divelogger/update.txt and the firmware files it names.
Start the program with this server as its HTTP proxy:
    java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 ...
A proxied request line carries the absolute URL; whatever the host, the server answers with the
file at the URL's path under its folder (default stubs/www beside this script), 404 otherwise.

    python3 stubs/updateserver.py [--port 8089] [--root FOLDER]
--port 0 takes a free port. The port is printed on the first line of stdout ("listening on N").
Python 3 standard library only.
"""
import argparse
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit


class Handler(BaseHTTPRequestHandler):
    root = "."

    def do_GET(self):
        path = unquote(urlsplit(self.path).path)
        full = os.path.realpath(os.path.join(self.root, path.lstrip("/")))
        if not full.startswith(self.root + os.sep) or not os.path.isfile(full):
            self.send_error(404, "Not found: " + path)
            return
        with open(full, "rb") as f:
            data = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain" if full.endswith(".txt") else "application/octet-stream")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Stand-in for the vendor's update web server")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--root", default=os.path.join(here, "www"))
    args = parser.parse_args()
    Handler.root = os.path.realpath(args.root)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
