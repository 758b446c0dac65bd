#!/usr/bin/env python3
"""Build step run by Maven in the initialize phase (see pom.xml).

1. Lays out the sources that take part in the build: src/main/java less the files named in
   tools/excluded-sources.txt, copied to target/generated-sources/app.
2. Unpacks the AARs that Maven copied to target/aar; their jars go to target/aar-jars, which
   addjars-maven-plugin puts on the classpath.
3. Runs Debian's aapt over src/main/res and every AAR's res: R.java for the app's package and for
   each other package whose R the code imports, and the resource apk that Robolectric loads.
4. Writes com/android/tools/test_config.properties for Robolectric.
5. Makes the kotlin-android-extensions compiler plugin (built for the shaded, embeddable compiler)
   loadable by kotlin-maven-plugin's unshaded compiler: its references to
   org.jetbrains.kotlin.com.intellij are pointed back at com.intellij.
"""
import os
import shutil
import subprocess
import sys
import zipfile
import struct
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.prirara.ymlive'
# packages whose R the first commit's code imports; one resource table serves them all
R_PACKAGES = ['com.valvivio.video', 'com.prirara.uilibrary', 'com.prirara.commonlibrary',
              'com.prirara.pushlibrary', 'com.norretra.lib', 'com.telmebex.streamer',
              'com.google.android.apps.lightcycle', 'com.chad.library']
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'


def excluded():
    names = set()
    with open(os.path.join(ROOT, 'tools', 'excluded-sources.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                names.add(line.split()[0])
    return names


def lay_out_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'generated-sources', 'app')
    skip = excluded()
    shutil.rmtree(dst, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for name in files:
            path = os.path.join(folder, name)
            rel = os.path.relpath(path, src)
            if rel in skip:
                continue
            out = os.path.join(dst, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(path, out)


def unpack_aars():
    folder = os.path.join(TARGET, 'aar')
    unpacked = []
    for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if not name.endswith('.aar'):
            continue
        aar = os.path.join(folder, name)
        out = os.path.join(folder, name[:-4])
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            open(stamp, 'w').close()
        unpacked.append(out)
    # each AAR's jars under a name of their own, for addjars-maven-plugin to put on the classpath
    jars = os.path.join(TARGET, 'aar-jars')
    shutil.rmtree(jars, ignore_errors=True)
    os.makedirs(jars)
    for out in unpacked:
        base = os.path.basename(out)
        if os.path.exists(os.path.join(out, 'classes.jar')):
            shutil.copy2(os.path.join(out, 'classes.jar'), os.path.join(jars, base + '.jar'))
        libs = os.path.join(out, 'libs')
        for lib in sorted(os.listdir(libs)) if os.path.isdir(libs) else []:
            shutil.copy2(os.path.join(libs, lib), os.path.join(jars, base + '-' + lib))
    return unpacked


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


def run_aapt(aars):
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    packages = list(R_PACKAGES)
    for aar in aars:
        if os.path.isdir(os.path.join(aar, 'res')):
            res_dirs.append(os.path.join(aar, 'res'))
            packages.append(manifest_package(os.path.join(aar, 'AndroidManifest.xml')))
    r_out = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK_RES, '-J', r_out, '-F', os.path.join(TARGET, 'resources.ap_'),
           '--extra-packages', ':'.join(p for p in dict.fromkeys(packages) if p != APP_PACKAGE)]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)


def write_test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src', 'main', 'assets'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


SHADED = (b'org/jetbrains/kotlin/com/intellij/', b'org.jetbrains.kotlin.com.intellij.')
UNSHADED = (b'com/intellij/', b'com.intellij.')


def unshade_class(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 9: 4, 10: 4, 11: 4, 12: 4, 17: 4, 18: 4, 15: 3}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in zip(SHADED, UNSHADED):
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + sizes[tag]])
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def unshade_android_extensions():
    folder = os.path.join(TARGET, 'kotlin-plugins')
    src = os.path.join(folder, 'kotlin-android-extensions.jar')
    dst = os.path.join(folder, 'kotlin-android-extensions-unshaded.jar')
    if not os.path.exists(src) or (os.path.exists(dst) and os.path.getmtime(dst) >= os.path.getmtime(src)):
        return
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item)
            if item.filename.endswith('.class'):
                data = unshade_class(data)
            zout.writestr(item, data)


if __name__ == '__main__':
    unshade_android_extensions()
    lay_out_sources()
    run_aapt(unpack_aars())
    write_test_config()
