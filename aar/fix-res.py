#!/usr/bin/env python3
"""Rewrites the libraries' res/ for Debian's aapt (aapt1): <id> tags become <item type="id">, <macro>s are
inlined where they are used and dropped, folders for API levels past 29 go, an attr listed twice in one declare-styleable is kept once, and framework attrs newer than API 29 go."""
import os, re, shutil, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

def main(top):
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r"android:attr/(\w+):", dump))
    for lib in os.listdir(top):
        res = os.path.join(top, lib, "res")
        for d in os.listdir(res):  # the framework aapt links against is API 29
            v = re.search(r"-v(\d+)", d)
            if v and int(v.group(1)) > 29:
                shutil.rmtree(os.path.join(res, d))
        files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
        texts = {f: open(f, encoding="utf-8").read() for f in files}
        macros = {}
        for s in texts.values():
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s))
        for f, s in texts.items():
            o = s
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            s = re.sub(r'(<dimen name="[^"]+">)\d+%(</dimen>)', r'\g<1>16dp\2', s)  # aapt1 takes no fraction dimens
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
            for _ in range(3):
                s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            if "/layout" in f:
                s = s.replace('"@id/', '"@+id/')
            s = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, s, flags=re.S)
            s = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else "", s)
            if s != o:
                open(f, "w", encoding="utf-8").write(s)

def dedupe(m):
    seen, out = set(), []
    for line in m.group(2).split("\n"):
        n = re.search(r'<attr\b[^>]*\bname="([^"]+)"[^>]*/>', line)
        if n and n.group(1) in seen:
            continue
        if n:
            seen.add(n.group(1))
        out.append(line)
    return m.group(1) + "\n".join(out) + m.group(3)

main(sys.argv[1])
