#!/usr/bin/env python3
"""Builds the app's resources with aapt: R for cn.com.alvatix.dscj and cn.com.alvatix.survey,
the resource package (.ap_) and Robolectric's test_config.properties.
The ids of the committed dscj/R.java (the original build's output) are pinned with a generated
public.xml: a first pass lists the names that exist, a second pass builds with them pinned.
Usage: python3 tools/aapt.py <target dir>"""
import os, re, subprocess, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(base, "target"))
src = os.path.join(base, "src", "main")
manifest = os.path.join(src, "AndroidManifest.xml")
res = os.path.join(src, "res")
assets = os.path.join(src, "assets")
framework = "/usr/share/android-framework-res/framework-res.apk"
committed = os.path.join(src, "java", "cn", "com", "alvatix", "dscj", "R.java")
work = os.path.join(target, "aapt")
overlay = os.path.join(work, "overlay")
gen = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "app.ap_")


def aapt(*extra):
    cmd = ["aapt", "package", "-f", "-m", "-M", manifest, "-I", framework]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd + list(extra), check=True)


def pinned():
    """(type, name) -> id of the committed R.java."""
    ids, kind = {}, None
    for line in open(committed, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = m.group(2)
    return ids


os.makedirs(os.path.join(overlay, "values"), exist_ok=True)
os.makedirs(os.path.join(work, "gen"), exist_ok=True)
os.makedirs(gen, exist_ok=True)
# first pass: which names exist
aapt("-S", res, "-J", os.path.join(work, "gen"), "--output-text-symbols", work)
ids = pinned()
lines = []
for line in open(os.path.join(work, "R.txt"), encoding="utf-8"):
    parts = line.split()
    if len(parts) < 4 or parts[0] != "int" or parts[1] == "styleable":
        continue
    kind, name = parts[1], parts[2]
    if (kind, name) in ids:
        if kind == "id":
            lines.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, ids[(kind, name)]))
with open(os.path.join(overlay, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))
# second pass: the resource package and both R classes
aapt("-S", overlay, "-S", res, "--auto-add-overlay", "-F", apk, "-J", gen,
     "--extra-packages", "cn.com.alvatix.survey")
# the committed dscj/Manifest.java holds the permission names
for package in ("dscj", "survey"):
    generated = os.path.join(gen, "cn", "com", "alvatix", package, "Manifest.java")
    if os.path.exists(generated):
        os.remove(generated)
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=cn.com.alvatix.dscj\n" % (apk, manifest, assets))
