#!/usr/bin/env python3
"""Compiles the app's resources and those of every AAR into one resource table with Debian's aapt (version 1),
and generates R.java for the app's package and for every package whose R the code uses.

  python3 tools/aapt.py BASEDIR AAR_DIR TARGET_DIR CLASSES_DIR

Each .aar in AAR_DIR is opened once: its classes.jar and libs/*.jar go into TARGET_DIR/aar-classes (Maven puts no
AAR on a class path), its res/ and manifest into TARGET_DIR/aar-unpacked/<name>/. R.java is generated for the app's
package, the packages the project's code imports R from, and each library whose own classes use its R; javac
compiles them into TARGET_DIR/r-classes, again only when the resources changed. Both class folders are then copied
into CLASSES_DIR, which every build starts empty. AAR resources are copied under TARGET_DIR/aar-res and normalised first, since aapt 1 reads an older format:
<id> tags become <item type="id">, an attribute declared twice in one declare-styleable is kept once, android:
attributes lose a format given to them, layouts
refer to ids with @+id/, folders for API levels above the framework's (29) are left out, fraction dimens
become <item type="dimen" format="fraction">, android: attributes the framework lacks are dropped.
Writes TARGET_DIR/resources.ap_, TARGET_DIR/generated-sources/r and
TARGET_DIR/test-config/com/android/tools/test_config.properties (read by Robolectric).
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29
APP_PACKAGE = "com.welnemex.grip"
# packages whose R the project's own code imports (their R is generated from the one table)
CODE_PACKAGES = [
    "com.welnemex.android.account", "com.welnemex.android.ach", "com.welnemex.android.alertconfig",
    "com.welnemex.android.auth", "com.welnemex.android.common.ui", "com.welnemex.android.conversations",
    "com.welnemex.android.dashboard", "com.welnemex.android.depositaccount", "com.welnemex.android.developeroptions",
    "com.welnemex.android.document", "com.welnemex.android.institution", "com.welnemex.android.message",
    "com.welnemex.android.organization", "com.welnemex.android.payment", "com.welnemex.android.settings",
    "com.welnemex.android.transaction", "com.welnemex.zelle.ui", "com.example.conversations",
]


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def api_level(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


# declare-styleable name -> android: attributes dropped from it (their R index fields are added back by patch_r)
DROPPED = {}


def drop_unknown_android_attrs(text, known):
    def keep(m):
        return m.group(0) if m.group(1) in known else ""

    def styleable(block):
        name = re.match(r'<declare-styleable\s+name="([^"]+)"', block.group(0)).group(1)
        for attr in re.findall(r'<attr\s+name="android:(\w+)"\s*/>', block.group(0)):
            if attr not in known and attr not in DROPPED.setdefault(name, []):
                DROPPED[name].append(attr)
        return re.sub(r'\s*<attr\s+name="android:(\w+)"\s*/>', keep, block.group(0))
    text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)
    text = re.sub(r'\s*<attr\s+name="android:(\w+)"\s*/>', keep, text)
    return re.sub(r'\s*<item\s+name="android:(\w+)"\s*>[^<]*</item>', keep, text)


def patch_r(r_java):
    """Library classes read the index fields of the attributes dropped above (e.g. ColorStateListItem_android_lStar):
    each gets a 0 (no attribute) at the front of its styleable array, which keeps the array sorted, and the array's
    other index fields move up by one."""
    text = open(r_java, encoding="utf-8").read()
    for name, attrs in DROPPED.items():
        array = re.search(r"(public static final int\[\] %s = \{)" % re.escape(name), text)
        if not array:
            continue
        nxt = text.find("public static final int[] ", array.end())
        end = nxt if nxt >= 0 else len(text)
        own = re.sub(r"(public static (?:final )?int %s_\w+ = )(\d+);" % re.escape(name),
                     lambda m: m.group(1) + str(int(m.group(2)) + len(attrs)) + ";", text[array.end():end])
        text = text[:array.end()] + "0, " * len(attrs) + own + text[end:]
        fields = "".join("public static final int %s_android_%s = %d;\n        " % (name, a, i)
                         for i, a in enumerate(attrs))
        text = text[:array.start()] + fields + text[array.start():]
    open(r_java, "w", encoding="utf-8").write(text)


def dedupe_styleables(text):
    def fix(block):
        seen, out = set(), []
        for part in re.split(r"(<attr\b[^>]*?(?:/>|>.*?</attr>))", block.group(0), flags=re.S):
            m = re.match(r'<attr\b[^>]*\bname="([^"]+)"', part)
            if m:
                if m.group(1) in seen:
                    continue
                seen.add(m.group(1))
            out.append(part)
        return "".join(out)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", fix, text, flags=re.S)


def normalise_values(text, known):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>([^<]*)</id>', r'<item type="id" name="\1">\2</item>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<%]*%p?)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    return dedupe_styleables(drop_unknown_android_attrs(text, known))


def copy_res(src, dst, known):
    for folder in sorted(os.listdir(src)):
        if api_level(folder) > MAX_API:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            if name.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                if folder.startswith("values"):
                    text = normalise_values(text, known)
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                open(d, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, d)


def extract(aar_file, dest, classes):
    with zipfile.ZipFile(aar_file) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with aar.open(entry) as data, zipfile.ZipFile(data) as jar:
                    for name in jar.namelist():
                        if name.endswith("/") or name in ("META-INF/MANIFEST.MF", "module-info.class"):
                            continue
                        path = os.path.join(classes, name)
                        if not os.path.exists(path):
                            jar.extract(name, classes)
            elif entry == "AndroidManifest.xml" or entry.startswith("res/"):
                aar.extract(entry, dest)


def uses_own_r(aar_file, pkg):
    """True when the library's own classes refer to its R (only those packages need an R at run time)."""
    key = (pkg.replace(".", "/") + "/R$").encode()
    with zipfile.ZipFile(aar_file) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with aar.open(entry) as data, zipfile.ZipFile(data) as jar:
                    if any(n.endswith(".class") and key in jar.read(n) for n in jar.namelist()):
                        return True
    return False


def fingerprint(paths):
    h = hashlib.sha1()
    for root in paths:
        for dp, dns, fns in os.walk(root):
            dns.sort()
            for f in sorted(fns):
                st = os.stat(os.path.join(dp, f))
                h.update(f"{dp}/{f}:{st.st_size}:{st.st_mtime_ns}\n".encode())
    return h.hexdigest()


def main(base, aar_files, target, classes):
    aars = sorted(n for n in os.listdir(aar_files) if n.endswith(".aar"))
    # AAR classes, once
    aar_classes = os.path.join(target, "aar-classes")
    aar_dir = os.path.join(target, "aar-unpacked")
    stamp = os.path.join(aar_classes, ".aars")
    if not os.path.isfile(stamp) or open(stamp).read() != "\n".join(aars):
        shutil.rmtree(aar_classes, ignore_errors=True)
        shutil.rmtree(aar_dir, ignore_errors=True)
        for name in aars:
            extract(os.path.join(aar_files, name), os.path.join(aar_dir, name[:-4]), aar_classes)
        open(stamp, "w").write("\n".join(aars))
    kept = {os.path.relpath(os.path.dirname(p), os.path.join(base, "src/main/java")).replace("/", ".")
            for p in find(os.path.join(base, "src/main/java"), "R.java")}
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    res = os.path.join(base, "src/main/res")
    key = fingerprint([res, manifest, stamp, __file__]) + str(sorted(kept))
    r_classes = os.path.join(target, "r-classes")
    r_stamp = os.path.join(r_classes, ".inputs")
    if not os.path.isfile(r_stamp) or open(r_stamp).read() != key:
        shutil.rmtree(r_classes, ignore_errors=True)
        resources(base, aar_files, aars, aar_dir, target, kept, manifest, res, r_classes)
        open(r_stamp, "w").write(key)
    else:
        print("aapt: resources unchanged, R classes reused")
    shutil.copytree(aar_classes, classes, dirs_exist_ok=True)
    shutil.copytree(r_classes, classes, dirs_exist_ok=True)


def resources(base, aar_files, aars, aar_dir, target, kept, manifest, res, r_classes):
    out_res = os.path.join(target, "aar-res")
    shutil.rmtree(out_res, ignore_errors=True)
    res_dirs, packages, known = [], [], framework_attrs()
    for name in aars:
        unpacked = os.path.join(aar_dir, name[:-4])
        aar_manifest = os.path.join(unpacked, "AndroidManifest.xml")
        pkg = package_of(aar_manifest) if os.path.isfile(aar_manifest) else None
        if pkg and pkg not in kept and pkg not in packages and uses_own_r(os.path.join(aar_files, name), pkg):
            packages.append(pkg)
        aar_res = os.path.join(unpacked, "res")
        if os.path.isdir(aar_res) and os.listdir(aar_res):
            copy_res(aar_res, os.path.join(out_res, name[:-4]), known)
            res_dirs.append(os.path.join(out_res, name[:-4]))
    packages += [p for p in CODE_PACKAGES if p not in packages and p not in kept]
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", res]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
            "--extra-packages", ":".join(packages)]
    run(cmd)
    print(f"aapt: R generated for {APP_PACKAGE} and {len(packages)} other packages: {' '.join(packages)}")
    for r_java in find(gen, "R.java"):
        patch_r(r_java)
    run(["javac", "-nowarn", "-implicit:none", "-d", r_classes] + find(gen, "R.java"))
    config = os.path.join(target, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
                f"android_merged_manifest={manifest}\n"
                f"android_merged_assets={os.path.join(base, 'src/main/assets')}\n"
                f"android_custom_package={APP_PACKAGE}\n")


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(r.stdout)
    sys.stderr.write(r.stderr)
    if r.returncode:
        sys.exit(r.returncode)


def find(root, filename):
    return [os.path.join(dp, f) for dp, _, fs in os.walk(root) for f in fs if f == filename]


if __name__ == "__main__":
    main(*sys.argv[1:5])
