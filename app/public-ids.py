#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: declares every id of the type id and pins every id of the given R.java files that a resource folder
(the app's or a library's) defines, so the table aapt compiles matches the numbers in those files.
Types anim (0x01) and attr (0x03) are written with their bytes traded, since aapt wants attr first;
app/swap-types.py trades them back after linking."""
import glob, os, re, sys

root, libs = sys.argv[1], sys.argv[2]
GIVEN = ["com/app/R.java", "com/app/home/R.java", "com/app/login/R.java", "com/obrerex/app/R.java",
         "androidx/cardview/R.java"]
FILE_TYPES = {"anim", "animator", "drawable", "layout", "mipmap", "xml", "color", "font", "raw", "menu"}

def defined(res_dirs):
    have = {}
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split("-")[0]
            for f in glob.glob(os.path.join(res, d, "*")):
                name = os.path.basename(f).split(".")[0]
                if kind in FILE_TYPES:
                    have[(kind, name)] = name
                if not f.endswith(".xml"):
                    continue
                s = open(f, encoding="utf-8").read()

                if kind == "values":
                    for t, n in re.findall(r'<(string|color|dimen|style|attr|bool|integer|array|string-array)\b[^>]*\bname="([\w.:]+)"', s):
                        if not n.startswith("android:"):
                            have[({"string-array": "array"}.get(t, t), n.replace(".", "_"))] = n
                    for n, t in re.findall(r'<item\b[^>]*\bname="(\w+)"[^>]*\btype="(\w+)"', s):
                        have[(t, n)] = n
                    for t, n in re.findall(r'<item\b[^>]*\btype="(\w+)"[^>]*\bname="(\w+)"', s):
                        have[(t, n)] = n
    return have

pins = {}
for g in GIVEN:
    s = open(os.path.join(root, "src/main/java", g), encoding="utf-8").read()
    for part in re.split(r"static final class ", s)[1:]:
        t = part.split()[0]
        for n, v in re.findall(r"int (\w+) = (\d+);", part):
            pins[(t, n)] = int(v)
res_dirs = [os.path.join(root, "src/main/res")] + glob.glob(os.path.join(libs, "aar-res/*/res"))
have = defined(res_dirs)
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Made by app/public-ids.py from the given R.java files (anim and attr type bytes traded): do not edit. -->", "<resources>"]
for (t, n), v in sorted(pins.items(), key=lambda p: p[1]):
    if t == "id":  # every given id is declared here, so layouts and code share it
        lines.append('    <item type="id" name="%s" />' % n)
        have[(t, n)] = n
    if (t, n) in have:
        if (v >> 16) & 0xff in (1, 3):
            v ^= 0x00020000
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, have[(t, n)], v))
lines.append("</resources>")
out = os.path.join(root, "src/main/res/values/public.xml")
text = "\n".join(lines) + "\n"
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    open(out, "w", encoding="utf-8").write(text)
