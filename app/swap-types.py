#!/usr/bin/env python3
"""Debian's aapt (aapt1) wants attr as the table's first type, but the given R.java files hold anim as type 0x01 and
attr as type 0x03. public.xml therefore hands aapt the two types with their bytes traded; this script trades them
back in the linked package (resources.arsc and every compiled XML) and in the R.java files aapt wrote, so the app
sees the given numbers. Usage: swap-types.py RESOURCES_AP GENERATED_R_DIR"""
import os, re, struct, sys, zipfile

A, B = 0x01, 0x03
REF_TYPES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute, dynamic reference, dynamic attribute

def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (A, B):
        t = B if (v >> 16) & 0xff == A else A
        return (v & 0xff00ffff) | (t << 16)
    return v

def fix_word(buf, off):
    struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0]))

def fix_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REF_TYPES:
        fix_word(buf, off + 4)

def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from("<HHI", buf, start)
        yield start, ctype, hsize, size
        start += size

def fix_table(buf):
    _, hsize, size = struct.unpack_from("<HHI", buf, 0)
    for off, ctype, h, s in chunks(buf, hsize, size):
        if ctype != 0x0200:
            continue
        type_strings = off + struct.unpack_from("<I", buf, off + 8 + 4 + 256)[0]
        offsets = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
        a, b = offsets + 4 * (A - 1), offsets + 4 * (B - 1)
        buf[a:a + 4], buf[b:b + 4] = bytes(buf[b:b + 4]), bytes(buf[a:a + 4])
        for c, ct, ch, cs in chunks(buf, off + h, off + s):
            if ct in (0x0201, 0x0202) and buf[c + 8] in (A, B):
                buf[c + 8] = B if buf[c + 8] == A else A
            if ct == 0x0201:
                fix_type(buf, c, ch)

def fix_type(buf, c, ch):
    count, entries_start = struct.unpack_from("<II", buf, c + 12)
    for i in range(count):
        eo = struct.unpack_from("<I", buf, c + ch + 4 * i)[0]
        if eo == 0xffffffff:
            continue
        e = c + entries_start + eo
        esize, eflags = struct.unpack_from("<HH", buf, e)
        if eflags & 0x0001:  # a bag: parent, count, then (name, value) pairs
            fix_word(buf, e + 8)
            n = struct.unpack_from("<I", buf, e + 12)[0]
            m = e + esize
            for _ in range(n):
                fix_word(buf, m)
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + esize)

def fix_xml(buf):
    _, hsize, size = struct.unpack_from("<HHI", buf, 0)
    for off, ctype, h, s in chunks(buf, hsize, size):
        if ctype == 0x0180:
            for w in range(off + h, off + s, 4):
                fix_word(buf, w)
        elif ctype == 0x0102:
            ext = off + h
            astart, asize, acount = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:
            fix_value(buf, off + h + 4)

def main(ap, rdir):
    tmp = ap + ".tmp"
    with zipfile.ZipFile(ap) as zin, zipfile.ZipFile(tmp, "w") as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == "resources.arsc":
                fix_table(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                fix_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, ap)
    swap = {"1": "3", "3": "1"}
    for d, _, fs in os.walk(rdir):
        for f in fs:
            p = os.path.join(d, f)
            s = open(p, encoding="utf-8").read()
            s = re.sub(r"0x7f0([13])([0-9a-f]{4})", lambda m: "0x7f0" + swap[m.group(1)] + m.group(2), s)
            open(p, "w", encoding="utf-8").write(s)

main(sys.argv[1], sys.argv[2])
