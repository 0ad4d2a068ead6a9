#!/usr/bin/env python3
"""Stand-in for the dive computer (a device that can't be had here).

It answers DiveLogger's serial protocol on a pseudo-terminal that socat links under a
/dev/ttyS... name, so that nrjavaserial lists and opens it like a real port:

    python3 stubs/divecomputer.py --port /dev/ttyS90 --type 8 [--serial 1234]
        [--version 10200000] [--dives 3] [--gauge] [--bad-crc N]
        [--empty K] [--nack 2,3]

The computer keeps its own state: model type, serial number, firmware version, a few dives
computed at start from a simple profile (descent, bottom, ascent, safety stop; a sample every
5 s with temperature, tissue loadings of 16 compartments, NDL, CNS and OTU worked out from the
depth), and the mix table, algorithm settings, dive settings and application register that the
Set commands store and the Get commands return.

Request: 0x55, L, cmd, L-1 data bytes, CRC-16/CCITT (high byte first).
Reply:   0x55, L, cmd, L-2 data bytes, status (0x06 ACK, 0x15 NACK with its code as data), CRC.

The activate-bootloader frame (0x55 03 f8|0a c9 4b crc) switches to the bootloader that
UploadFw talks to: 'x' -> "dsh" and two digits, "@#" -> 'F', then every frame (2-byte length L,
L bytes) -> 0x06, or 0x15 for the frames of an upload that --nack numbers. Once frames have
come, ~3 s without data end the upload (a summary is reported) and the computer is back in
normal mode; before that it waits up to 20 s, since UploadFw closes the port and waits about
9 s before its handshake.

--empty K makes segment K one that recorded no sample.

Everything it receives and does is reported on stderr.
Without --serve the program starts socat, which runs this same file with --serve on the device
side of the pseudo-terminal (stdin/stdout); SIGTERM stops socat and removes the link.
"""

import argparse
import binascii
import json
import math
import os
import select
import signal
import subprocess
import sys
import time

ACK = 0x06
NAK = 0x15

# NACK codes
ERR_UNKNOWN_COMMAND = 0x50
ERR_BAD_DATA = 0x51
ERR_REQUEST_CRC = 0x5B
ERR_NO_SEGMENT = 0x5F      # GetSegmentHeader: no such segment (Controller skips to the next)
ERR_NOT_READY = 0x60       # GetSample: no header asked, or no such sample

CMD_EQUIPMENT = 0x10
CMD_RANGE = 0x20
CMD_SAMPLE = 0x30
CMD_GET_MIX = 0x40
CMD_SET_MIX = 0x41
CMD_GET_ALGORITHM = 0x47
CMD_SET_ALGORITHM = 0x48
CMD_GET_DIVE_SETTINGS = 0x50
CMD_SET_DIVE_SETTINGS = 0x51
CMD_GET_APPS = 0x60
CMD_SET_APPS = 0x61
CMD_HEADER = 0xA0
CMD_HEADER_RATIO = 0x79
REPLY_HEADER = 0x98
CMD_BOOTLOADER = 0xF8
CMD_BOOTLOADER_RATIO = 0x0A

# Buhlmann ZH-L16 nitrogen compartments: half-time (min), a (bar), b
HALF_TIMES = [4.0, 8.0, 12.5, 18.5, 27.0, 38.3, 54.3, 77.0, 109.0, 146.0, 187.0, 239.0, 305.0, 390.0, 498.0, 635.0]
A_COEF = [1.2599, 1.0000, 0.8618, 0.7562, 0.6200, 0.5043, 0.4410, 0.4000, 0.3750, 0.3500, 0.3295, 0.3065,
          0.2835, 0.2610, 0.2480, 0.2327]
B_COEF = [0.5050, 0.6514, 0.7222, 0.7825, 0.8126, 0.8434, 0.8693, 0.8910, 0.9092, 0.9222, 0.9319, 0.9403,
          0.9477, 0.9544, 0.9602, 0.9653]
SURFACE_BAR = 1.013
WATER_VAPOUR_BAR = 0.0627
SAMPLE_S = 5
# 2023-06-10 09:00 UTC: the first dive; the computer's clock started 30 days before.
FIRST_DIVE_UTC = 1686387600
POWER_ON_UTC = FIRST_DIVE_UTC - 30 * 86400
# apps each family has (bits of the application register, see GetApplicationRegister)
APPS_IDIVE = 0x03F      # chrono, mix, pitch, moon, magnet, fitness
APPS_RATIO = 0x0DF      # chrono, mix, pitch, moon, magnet, lux meter, gps
APP_GAS_BLENDER = 0x100

def report(text):
    sys.stderr.write(time.strftime("%H:%M:%S") + " divecomputer: " + text + "\n")
    sys.stderr.flush()


def crc16(data):
    return binascii.crc_hqx(bytes(data), 0xFFFF)


def u16(v):
    v = int(v) & 0xFFFF
    return [v >> 8, v & 0xFF]


def u32(v):
    v = int(v) & 0xFFFFFFFF
    return [v >> 24, (v >> 16) & 0xFF, (v >> 8) & 0xFF, v & 0xFF]


def is_ratio(equip_type):
    return 34 <= equip_type <= 37


class Tissues:
    """Inert gas pressure of the 16 compartments (bar), Haldane's equation."""

    def __init__(self):
        self.p = [(SURFACE_BAR - WATER_VAPOUR_BAR) * 0.79] * 16

    def expose(self, ambient_bar, inert_fraction, seconds):
        inspired = (ambient_bar - WATER_VAPOUR_BAR) * inert_fraction
        for i, ht in enumerate(HALF_TIMES):
            self.p[i] += (inspired - self.p[i]) * (1.0 - 2.0 ** (-(seconds / 60.0) / ht))

    def surface_limit(self, i, gf_high):
        m0 = A_COEF[i] + SURFACE_BAR / B_COEF[i]
        return SURFACE_BAR + gf_high / 100.0 * (m0 - SURFACE_BAR)

    def percents(self):
        return [min(255, int(round(100.0 * self.p[i] / (A_COEF[i] + SURFACE_BAR / B_COEF[i])))) for i in range(16)]

    def ndl_minutes(self, ambient_bar, inert_fraction, gf_high):
        """Minutes left at this depth before a compartment passes its surfacing limit; None in deco."""
        inspired = (ambient_bar - WATER_VAPOUR_BAR) * inert_fraction
        ndl = 99.0
        for i, ht in enumerate(HALF_TIMES):
            limit = self.surface_limit(i, gf_high)
            if self.p[i] >= limit:
                return None
            if inspired > limit:
                ndl = min(ndl, ht * math.log2((inspired - self.p[i]) / (inspired - limit)))
        return int(ndl)

    def desaturation_seconds(self):
        rest = (SURFACE_BAR - WATER_VAPOUR_BAR) * 0.79
        longest = 0.0
        for i, ht in enumerate(HALF_TIMES):
            excess = self.p[i] - rest
            if excess > 0.01:
                longest = max(longest, ht * 60.0 * math.log2(excess / 0.01))
        return int(longest)


def cns_limit_minutes(ppo2):
    # NOAA single exposure limits
    table = [(0.6, 720), (0.7, 570), (0.8, 450), (0.9, 360), (1.0, 300), (1.1, 240), (1.2, 210),
             (1.3, 180), (1.4, 150), (1.5, 120), (1.6, 45)]
    if ppo2 <= 0.5:
        return None
    for top, minutes in table:
        if ppo2 <= top:
            return minutes
    return 10


class Computer:

    def __init__(self, opts):
        self.type = opts["type"]
        self.serial = opts["serial"]
        self.version = opts["version"]
        self.gauge = opts["gauge"]
        self.bad_crc = opts["bad_crc"]
        self.nack_frames = [int(n) for n in opts["nack"].split(",") if n]
        self.replies = 0
        self.mixes = [[21, 0, 1], [32, 0, 1], [50, 0, 1], [100, 0, 0], [18, 35, 0]]
        self.algorithm = [0, 85, 30, 1, 50, 2]    # algorithm, GF high, GF low, shape, R0, threshold index
        self.settings = {"safetyStopDepthDm": 50, "safetyStopMin": 3, "water": 0, "alarmDepth": 40,
                         "alarmTime": 60, "backlightLevel": 70}
        self.apps = 0x009 & self.apps_mask()      # chrono and moon
        self.dives = []
        tissues = Tissues()
        cns = 0.0
        last_end = None
        for k in range(1, opts["dives"] + 1):
            start = self.dive_start(k)
            if last_end is not None:
                tissues.expose(SURFACE_BAR, 0.79, start - last_end)
                cns *= 2.0 ** (-(start - last_end) / 60.0 / 90.0)
            dive = self.compute_dive(k, start, tissues, cns, 0 if last_end is None else start - last_end)
            cns = dive["cns_end"]
            last_end = start + dive["samples"][-1]["runtimeS"]
            self.dives.append(dive)
        if opts["empty"]:
            self.dives[opts["empty"] - 1]["samples"] = []    # a segment that recorded no sample
        self.header_asked = None
        self.mode = "normal"

    def apps_mask(self):
        if is_ratio(self.type):
            return APPS_RATIO | (APP_GAS_BLENDER if self.version >= 30012008 else 0)
        return APPS_IDIVE

    @staticmethod
    def dive_start(k):
        # dives 1 and 2 the same day, 3 hours apart; the next ones days later
        if k == 1:
            return FIRST_DIVE_UTC
        if k == 2:
            return FIRST_DIVE_UTC + 3 * 3600
        return FIRST_DIVE_UTC + (2 * k - 2) * 86400

    def profile(self, k):
        depth = [20.0, 15.0, 28.0][(k - 1) % 3] + 2.0 * ((k - 1) // 3)
        bottom_min = [12, 18, 10][(k - 1) % 3]
        stop_m = self.settings["safetyStopDepthDm"] / 10.0
        t_desc = depth / 0.3                      # 18 m/min down
        t_bottom = t_desc + bottom_min * 60
        t_asc = t_bottom + (depth - stop_m) / 0.15  # 9 m/min up
        t_stop = t_asc + self.settings["safetyStopMin"] * 60
        t_end = t_stop + stop_m / 0.15

        def depth_at(t):
            if t < t_desc:
                return 0.3 * t
            if t < t_bottom:
                return depth - 0.4 * (1 - math.cos((t - t_desc) / 90.0))
            if t < t_asc:
                return depth - 0.15 * (t - t_bottom)
            if t < t_stop:
                return stop_m
            return max(0.0, stop_m - 0.15 * (t - t_stop))
        return depth_at, t_bottom, t_end

    def best_mix(self, depth_m):
        ambient = 1.0 + depth_m / 10.0
        best = None
        for o2, he, status in self.mixes:
            if status != 0 and o2 * ambient / 100.0 <= 1.6 and (best is None or o2 > best[0]):
                best = (o2, he)
        return best or (21, 0)

    def compute_dive(self, k, start, tissues, cns, surface_interval):
        depth_at, t_bottom, t_end = self.profile(k)
        gf_high = self.algorithm[1]
        active = (self.mixes[1][0], self.mixes[1][1]) if k % 3 == 2 else (self.mixes[0][0], self.mixes[0][1])
        surface_temp = 25.0 - (k % 3)
        otu = 0.0
        samples = []
        n = int(math.ceil(t_end / SAMPLE_S))
        for i in range(1, n + 1):
            t = i * SAMPLE_S
            d = depth_at(t)
            ambient = SURFACE_BAR + d / 10.0
            # on the way up the computer suggests the richest mix the depth allows
            suggested = self.best_mix(d) if t > t_bottom else active
            if k % 3 == 0 and not self.gauge and suggested[0] > active[0]:
                active = suggested     # the third dive switches to the richer mix on the way up
            fo2 = active[0] / 100.0
            tissues.expose(ambient, 1.0 - fo2, SAMPLE_S)
            ppo2 = fo2 * ambient
            limit = cns_limit_minutes(ppo2)
            if limit:
                cns += 100.0 * SAMPLE_S / 60.0 / limit
                otu += SAMPLE_S / 60.0 * ((ppo2 - 0.5) / 0.5) ** 0.83
            ndl = tissues.ndl_minutes(ambient, 1.0 - fo2, gf_high)
            s = {
                "vbatCV": 390 - 3 * (k - 1) - t // 900,
                "runtimeS": t,
                "depthDm": int(round(d * 10)),
                "temperatureDc": int(round(10 * (surface_temp - 0.4 * min(d, 25.0)))),
                "activeMix": active,
                "suggestedMix": suggested,
                "mode": 4 if self.gauge else 0,
                "firstStopDepth": 0 if ndl is not None else 30,
                "NDLOrTTS": ndl if ndl is not None else int(math.ceil(d / 9.0)) + self.settings["safetyStopMin"],
                "OTU": int(round(otu)),
                "CNS": int(round(cns)),
                "tissues": tissues.percents(),
            }
            if self.gauge:
                # a gauge keeps no decompression data
                s.update({"firstStopDepth": 0, "NDLOrTTS": 0, "OTU": 0, "CNS": 0, "tissues": [0] * 16,
                          "suggestedMix": (0, 0)})
            samples.append(s)
        return {"id": k, "start": start, "samples": samples, "cns_end": cns,
                "surface_interval": surface_interval, "desaturation": tissues.desaturation_seconds(),
                "settings": dict(self.settings), "algorithm": list(self.algorithm)}

    # ---- frames

    def reply(self, cmd, data, status=ACK):
        frame = [0x55, len(data) + 2, cmd] + list(data) + [status]
        crc = crc16(frame)
        self.replies += 1
        if self.replies <= self.bad_crc:
            crc ^= 0xFFFF
            report("reply %d (cmd 0x%02x) sent with a corrupted CRC" % (self.replies, cmd))
        return bytes(frame + u16(crc))

    def nack(self, cmd, code):
        report("NACK 0x%02x to cmd 0x%02x" % (code, cmd))
        return self.reply(cmd, [code], NAK)

    def handle(self, frame):
        length = frame[1]
        cmd = frame[2]
        data = frame[3:length + 2]
        if crc16(frame[:length + 2]) != (frame[length + 2] << 8 | frame[length + 3]):
            report("request cmd 0x%02x with a bad CRC" % cmd)
            return self.nack(cmd, ERR_REQUEST_CRC)
        if cmd in (CMD_BOOTLOADER, CMD_BOOTLOADER_RATIO) and list(data) == [0xC9, 0x4B]:
            report("activate bootloader: bootloader mode")
            self.enter_bootloader()
            return b""
        handler = {
            CMD_EQUIPMENT: self.get_equipment, CMD_RANGE: self.get_range, CMD_SAMPLE: self.get_sample,
            CMD_HEADER: self.get_header, CMD_HEADER_RATIO: self.get_header,
            CMD_GET_MIX: self.get_mix, CMD_SET_MIX: self.set_mix,
            CMD_GET_ALGORITHM: self.get_algorithm, CMD_SET_ALGORITHM: self.set_algorithm,
            CMD_GET_DIVE_SETTINGS: self.get_dive_settings, CMD_SET_DIVE_SETTINGS: self.set_dive_settings,
            CMD_GET_APPS: self.get_apps, CMD_SET_APPS: self.set_apps,
        }.get(cmd)
        if handler is None:
            report("unknown command 0x%02x" % cmd)
            return self.nack(cmd, ERR_UNKNOWN_COMMAND)
        return handler(cmd, data)

    # ---- commands

    def get_equipment(self, cmd, data):
        report("GetEquipmentVersion: type %d serial %d version %d" % (self.type, self.serial, self.version))
        return self.reply(cmd, [self.type] + u32(self.serial) + u32(self.version))

    def get_range(self, cmd, data):
        report("GetRangeFM: 1..%d" % len(self.dives))
        return self.reply(cmd, u16(1) + u16(len(self.dives)))

    def get_header(self, cmd, data):
        seg = data[0] << 8 | data[1] if len(data) >= 2 else 0
        if not 1 <= seg <= len(self.dives):
            report("GetSegmentHeader %d: no such segment" % seg)
            self.header_asked = None
            return self.nack(REPLY_HEADER if cmd == CMD_HEADER else cmd, ERR_NO_SEGMENT)
        dive = self.dives[seg - 1]
        self.header_asked = dive
        samples = dive["samples"]
        st = dive["settings"]
        common = ([0] + u16(len(samples)) + u32(dive["start"] - POWER_ON_UTC) + u32(dive["start"])
                  + u16(1013) + u32(dive["surface_interval"]) + u32(dive["desaturation"]))
        if cmd == CMD_HEADER_RATIO:
            depth_max = max([0] + [s["depthDm"] for s in samples])
            body = (u16(depth_max) + u16(30) + u16(60) + [30, 30, 30, 0, st["safetyStopDepthDm"], st["safetyStopMin"],
                    4 if self.gauge else 0, st["water"], 1] + u16(st["alarmTime"]) + u16(st["alarmDepth"])
                    + [st["backlightLevel"], 0] + u32(self.version) + [0] * 8)
            reply_cmd = CMD_HEADER_RATIO
        else:
            body = (u16(30) + u16(60) + [30, 30, 30] + u16(0) * 3 + u16(0) + u16(0) + [0, 0]
                    + [st["safetyStopMin"], st["backlightLevel"], 0, 10, 50, 50] + u32(self.version))
            reply_cmd = REPLY_HEADER
        report("GetSegmentHeader %d: %d samples, start %d" % (seg, len(samples), dive["start"]))
        return self.reply(reply_cmd, common + body)

    def get_sample(self, cmd, data):
        n = data[0] << 8 | data[1] if len(data) >= 2 else 0
        dive = self.header_asked
        if dive is None or not 1 <= n <= len(dive["samples"]):
            report("GetSample %d: not available" % n)
            return self.nack(cmd, ERR_NOT_READY)
        s = dive["samples"][n - 1]
        alg = dive["algorithm"]
        body = (u16(s["vbatCV"]) + u32(s["runtimeS"]) + u16(s["depthDm"]) + u16(s["temperatureDc"])
                + list(s["activeMix"]) + list(s["suggestedMix"]) + [alg[0], alg[1], alg[2], alg[3], alg[4], alg[5]]
                + [s["mode"], 140] + u16(s["firstStopDepth"]) + u16(s["NDLOrTTS"]) + u16(s["OTU"]) + u16(s["CNS"])
                + [0, 0, 0] + s["tissues"] + [0, 0] + u32(0))
        if n == 1 or n == len(dive["samples"]):
            report("GetSample %d of dive %d: depth %d dm" % (n, dive["id"], s["depthDm"]))
        return self.reply(cmd, body)

    def get_mix(self, cmd, data):
        report("GetMixTable: %s" % self.mixes)
        body = [len(self.mixes)]
        for o2, he, status in self.mixes:
            body += [o2, he, status & 0xFF]
        return self.reply(cmd, body)

    def set_mix(self, cmd, data):
        if len(data) < 1 or data[0] != len(self.mixes) or len(data) != 1 + 3 * data[0]:
            return self.nack(cmd, ERR_BAD_DATA)
        mixes = []
        for i in range(data[0]):
            o2, he, status = data[1 + 3 * i], data[2 + 3 * i], data[3 + 3 * i]
            status = status - 256 if status > 127 else status
            if not 5 <= o2 <= 100 or he > 95 or o2 + he > 100 or status not in (-1, 0, 1):
                return self.nack(cmd, ERR_BAD_DATA)
            mixes.append([o2, he, status])
        if sum(1 for m in mixes if m[2] == -1) > 1:
            return self.nack(cmd, ERR_BAD_DATA)
        self.mixes = mixes
        report("SetMixTable: %s" % self.mixes)
        return self.reply(cmd, [])

    def get_algorithm(self, cmd, data):
        report("GetAlgorithmSettimgs: %s" % self.algorithm)
        return self.reply(cmd, self.algorithm)

    def set_algorithm(self, cmd, data):
        values = list(data[1:])
        if len(data) != 7 or data[0] != 0xFF or values[0] > 1 or not 10 <= values[2] <= values[1] <= 100:
            return self.nack(cmd, ERR_BAD_DATA)
        self.algorithm = values
        report("SetAlgorithmSettimgs: %s" % self.algorithm)
        return self.reply(cmd, [])

    def get_dive_settings(self, cmd, data):
        st = self.settings
        report("GetDiveSettings: %s" % st)
        return self.reply(cmd, [st["safetyStopDepthDm"], st["safetyStopMin"], st["water"]] + u16(st["alarmDepth"])
                          + u16(st["alarmTime"]) + [st["backlightLevel"]])

    def set_dive_settings(self, cmd, data):
        if len(data) != 8:
            return self.nack(cmd, ERR_BAD_DATA)
        st = {"safetyStopDepthDm": data[0], "safetyStopMin": data[1], "water": data[2],
              "alarmDepth": data[3] << 8 | data[4], "alarmTime": data[5] << 8 | data[6], "backlightLevel": data[7]}
        if (not 30 <= st["safetyStopDepthDm"] <= 60 or st["safetyStopMin"] > 10 or st["water"] > 1
                or st["alarmDepth"] > 150 or st["alarmTime"] > 240 or st["backlightLevel"] > 100):
            return self.nack(cmd, ERR_BAD_DATA)
        self.settings = st
        report("SetDiveSettings: %s" % st)
        return self.reply(cmd, [])

    def get_apps(self, cmd, data):
        report("GetApplicationRegister: 0x%03x" % self.apps)
        return self.reply(cmd, u16(self.apps))

    def set_apps(self, cmd, data):
        if len(data) != 2:
            return self.nack(cmd, ERR_BAD_DATA)
        self.apps = (data[0] << 8 | data[1]) & self.apps_mask()
        report("SetApplicationRegister: 0x%03x" % self.apps)
        return self.reply(cmd, [])

    # ---- bootloader

    def enter_bootloader(self):
        self.mode = "boot-wait"
        self.frames = 0
        self.frame_bytes = 0

    def bootloader(self, buf):
        """Consumes what it can of buf (a bytearray); returns the bytes to send."""
        out = b""
        while buf:
            if self.mode in ("boot-wait", "boot-hs"):
                i = buf.find(b"x")
                j = buf.find(b"@#") if self.mode == "boot-hs" else -1
                if j >= 0 and (i < 0 or j < i):
                    del buf[:j + 2]
                    report("bootloader: '@#' -> 'F', waiting for frames")
                    self.mode = "boot-frames"
                    out += b"F"
                elif i >= 0:
                    del buf[:i + 1]
                    digits = "%02d" % (self.type % 100)
                    report("bootloader: 'x' -> 'dsh%s'" % digits)
                    self.mode = "boot-hs"
                    out += ("dsh" + digits).encode()
                else:
                    if self.mode == "boot-hs" and buf.endswith(b"@"):
                        del buf[:-1]
                    else:
                        del buf[:]
                    break
            else:
                if len(buf) < 2:
                    break
                length = buf[0] << 8 | buf[1]
                if len(buf) < length + 2:
                    break
                frame = bytes(buf[:length + 2])
                del buf[:length + 2]
                self.frames += 1
                self.frame_bytes += len(frame)
                report("bootloader: frame %d: %d bytes, crc 0x%04x" % (self.frames, len(frame), crc16(frame)))
                out += bytes([NAK if self.frames in self.nack_frames else ACK])
        return out

    def bootloader_idle(self, idle_s, buf):
        if self.mode == "boot-frames" and idle_s > 3.0:
            report("bootloader: upload ended: frames %d, bytes %d%s" % (
                self.frames, self.frame_bytes, ", %d bytes left over" % len(buf) if buf else ""))
        elif self.mode in ("boot-wait", "boot-hs") and idle_s > 20.0:
            report("bootloader: no upload")
        else:
            return
        del buf[:]
        self.mode = "normal"
        report("normal mode")


def serve(opts):
    computer = Computer(opts)
    report("ready: type %d serial %d version %d, %d dives%s" % (
        computer.type, computer.serial, computer.version, len(computer.dives), ", gauge" if computer.gauge else ""))
    buf = bytearray()
    last_rx = time.time()
    while True:
        readable, _, _ = select.select([0], [], [], 0.5)
        now = time.time()
        if readable:
            data = os.read(0, 4096)
            if not data:
                report("device side closed")
                return
            buf += data
            last_rx = now
        out = b""
        if computer.mode != "normal":
            out += computer.bootloader(buf)
            computer.bootloader_idle(now - last_rx, buf)
        else:
            while buf:
                if buf[0] != 0x55 or (len(buf) >= 2 and buf[1] == 0):
                    del buf[:1]
                    continue
                if len(buf) < 2 or len(buf) < buf[1] + 4:
                    if now - last_rx > 1.0:
                        report("dropped an incomplete frame of %d bytes" % len(buf))
                        del buf[:]
                    break
                frame = bytes(buf[:buf[1] + 4])
                del buf[:buf[1] + 4]
                out += computer.handle(frame)
                if computer.mode != "normal":
                    out += computer.bootloader(buf)
                    break
        if out:
            os.write(1, out)


def launch(args):
    port = args.port
    if os.path.islink(port) and not os.path.exists(port):
        os.unlink(port)        # left behind by an earlier run
    if os.path.lexists(port):
        report("%s exists already" % port)
        sys.exit(1)
    env = dict(os.environ)
    env["DIVECOMPUTER_OPTS"] = json.dumps({"type": args.type, "serial": args.serial, "version": args.version,
                                           "dives": args.dives, "gauge": args.gauge, "bad_crc": args.bad_crc,
                                           "empty": args.empty, "nack": args.nack})
    socat = subprocess.Popen(["socat", "pty,raw,echo=0,link=" + port,
                              "EXEC:" + sys.executable + " " + os.path.abspath(__file__) + " --serve"], env=env)

    stopping = []
    signal.signal(signal.SIGTERM, lambda signum, frame: stopping.append(signum))
    signal.signal(signal.SIGINT, lambda signum, frame: stopping.append(signum))
    for _ in range(100):
        if os.path.exists(port) or socat.poll() is not None:
            break
        time.sleep(0.05)
    if os.path.exists(port):
        report("listening on %s" % port)
    else:
        report("socat did not make %s" % port)
    while socat.poll() is None and not stopping:
        time.sleep(0.1)
    socat.terminate()
    try:
        socat.wait(5)
    except subprocess.TimeoutExpired:
        socat.kill()
    if os.path.islink(port):
        os.unlink(port)
    report("stopped")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the dive computer on a socat pseudo-terminal.")
    parser.add_argument("--port", help="name of the link to the pseudo-terminal, e.g. /dev/ttyS90")
    parser.add_argument("--type", type=int, help="equipment type (1..11, 34..37)")
    parser.add_argument("--serial", type=int, default=1234)
    parser.add_argument("--version", type=int, default=10200000)
    parser.add_argument("--dives", type=int, default=3)
    parser.add_argument("--gauge", action="store_true", help="the dives are in gauge mode")
    parser.add_argument("--bad-crc", type=int, default=0, help="corrupt the CRC of the first N replies")
    parser.add_argument("--empty", type=int, default=0, help="this segment holds no samples")
    parser.add_argument("--nack", default="", help="NACK these frames of each upload, counted from 1")
    parser.add_argument("--serve", action="store_true", help=argparse.SUPPRESS)
    args = parser.parse_args()
    if args.serve:
        opts = json.loads(os.environ["DIVECOMPUTER_OPTS"])
        serve(opts)
        return
    if not args.port or args.type is None:
        parser.error("--port and --type are required")
    launch(args)


if __name__ == "__main__":
    main()
