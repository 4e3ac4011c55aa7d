#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

- links the files of src/main/java that are in the build into target/src (the README's
  "Left out of the build" list names the others: a file, or a folder ending in "/");
- unpacks the classes of each .aar into target/classes and copies its resources, with the
  fixes that Debian's aapt (v1) needs, into target/lib-res;
- builds the JNI stand-ins of stubs/native into target/native;
- runs aapt once over the app's and the libraries' resources: the app's R, an R for each
  library package with the app's ids, and the resource apk that Robolectric loads.
"""
import os, re, shutil, subprocess, zipfile, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.calbeza.sportsbook"


def left_out():
    text = open(os.path.join(ROOT, "README.md"), encoding="utf-8").read()
    section = text.split("## Left out of the build", 1)[1].split("\n## ", 1)[0]
    return set(re.findall(r"^- `([^`]+)`", section, re.M))


def link_sources():
    src = os.path.join(ROOT, "src/main/java")
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    for d, _, files in os.walk(src):
        for f in files:
            path = os.path.join(d, f)
            rel = os.path.relpath(path, src)
            if rel in skip or any(rel.startswith(e) for e in skip if e.endswith("/")):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(path, os.path.join(out, rel))


MACROS = {}


def expand_macros(text):
    # <macro> is newer than aapt v1: put its value where it is used
    return re.sub(r"@macro/(\w+)", lambda m: MACROS[m.group(1)], text)


def fix_values(text):
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]+)">\s*([-\d.]+)\s*</dimen>', r'<item type="dimen" name="\1" format="float">\2</item>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r' format="[^"]*"', "", m.group(0)), text)
    return expand_macros(text)


def fix_xml(text):
    text = expand_macros(text).replace('"@id/', '"@+id/')
    text = text.replace("android:lStar", "app:android_lStar")
    if "app:android_lStar" in text and "xmlns:app=" not in text:
        text = re.sub(r"<(\w+)", r'<\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
    return text


LOCALE = re.compile(r"-(?:[a-z]{2}(?:-r[A-Z]{2})?|b\+[A-Za-z+]+)(?:-|$)")


def copy_res(src, dst):
    for values in glob.glob(os.path.join(src, "values*", "*.xml")):
        MACROS.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(values, encoding="utf-8").read()))
    for folder in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)$", folder)
        if (m and int(m.group(1)) >= 30) or LOCALE.search(folder):
            continue
        for f in os.listdir(os.path.join(src, folder)):
            s = os.path.join(src, folder, f)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            d = os.path.join(dst, folder, f)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                text = fix_values(text) if folder.startswith("values") else fix_xml(text)
                open(d, "w", encoding="utf-8").write(text)
            else:
                shutil.copy(s, d)


def unpack_aars():
    stamp = os.path.join(T, "lib-res", ".done")
    aars = sorted(glob.glob(os.path.join(T, "aars", "*.aar")))
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        work = os.path.join(T, "lib-res", name)
        libs.append(work)
        if os.path.exists(stamp):
            continue
        shutil.rmtree(work, ignore_errors=True)
        os.makedirs(work)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "AndroidManifest.xml" or entry == "R.txt" or entry.startswith("res/"):
                    z.extract(entry, os.path.join(work, "raw"))
                elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    z.extract(entry, os.path.join(work, "raw"))
                    unpack_jar(os.path.join(work, "raw", entry))
        if os.path.isdir(os.path.join(work, "raw", "res")):
            copy_res(os.path.join(work, "raw", "res"), os.path.join(work, "res"))
    if not os.path.exists(stamp):
        open(stamp, "w").close()
    return libs


def unpack_jar(jar):
    classes = os.path.join(T, "classes")
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                continue
            if not entry.endswith("/"):
                z.extract(entry, classes)


def build_natives():
    out = os.path.join(T, "native")
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    for c in glob.glob(os.path.join(ROOT, "stubs", "native", "*.c")):
        lib = os.path.join(out, "lib" + os.path.basename(c)[:-2] + ".so")
        subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", java_home + "/include",
                        "-I", java_home + "/include/linux", "-o", lib, c], check=True)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)


def run_aapt(libs):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # aapt writes the app's R.java at the top of the folder; kotlinc finds Java classes by their
    # package's folder
    app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    os.makedirs(os.path.dirname(app_r), exist_ok=True)
    if os.path.exists(os.path.join(gen, "R.java")):
        os.replace(os.path.join(gen, "R.java"), app_r)
    ids = {}
    for line in open(os.path.join(T, "R.txt"), encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        ids[(rtype, name)] = (kind, value)
    done = {APP_PACKAGE}
    for lib in libs:
        rtxt = os.path.join(lib, "raw", "R.txt")
        if not os.path.exists(rtxt):
            continue
        pkg = package_of(os.path.join(lib, "raw", "AndroidManifest.xml"))
        if pkg in done:
            continue
        done.add(pkg)
        types = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) < 4 or (parts[1], parts[2]) not in ids:
                continue
            kind, value = ids[(parts[1], parts[2])]
            types.setdefault(parts[1], []).append(f"        public static final {kind} {parts[2]} = {value};")
        body = "".join(f"    public static final class {t} {{\n" + "\n".join(v) + "\n    }\n" for t, v in sorted(types.items()))
        path = os.path.join(gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w", encoding="utf-8").write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")


def test_config():
    d = os.path.join(T, "classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    link_sources()
    libs = unpack_aars()
    build_natives()
    run_aapt(libs)
    test_config()
