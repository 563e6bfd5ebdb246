#!/usr/bin/env python3
"""Build step (run by exec-maven-plugin in generate-sources): Android resources and AAR classes.

1. Copies src/main/res to BUILD/res and writes there values/public.xml, which pins every resource
   that res defines to the id that the first commit's R.java gives it.
2. Runs aapt: the resource table BUILD/resources.ap_ (with src/main/assets) and com.hyphenate.easeui.R in
   BUILD/generated-sources/r, with the same ids.
3. Unzips the classes.jar of each AAR that maven-dependency-plugin copied to BUILD/aars into
   BUILD/classes, since Maven puts no AAR on a class path.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
RES = os.path.join(ROOT, 'src', 'main', 'res')
R_JAVA = os.path.join(ROOT, 'src', 'main', 'java', 'comm', 'wonhx', 'doctor', 'R.java')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def read_r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
              'integer': 'integer', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'attr': 'attr', 'drawable': 'drawable'}


def defined_resources():
    """(type, name) pairs that res defines, and the @+id names that it declares."""
    found, new_ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        path = os.path.join(RES, folder)
        for name in sorted(os.listdir(path)):
            file = os.path.join(path, name)
            if kind == 'values':
                for el in ET.parse(file).getroot():
                    tag, res_name = el.tag, el.get('name')
                    if tag == 'declare-styleable':
                        for attr in el.findall('attr'):
                            if not attr.get('name').startswith('android:'):
                                found.add(('attr', attr.get('name')))
                    elif tag == 'item' and el.get('type'):
                        found.add((el.get('type'), res_name))
                    elif tag in VALUE_TAGS and res_name:
                        found.add((VALUE_TAGS[tag], res_name))
                continue
            found.add((kind, name.split('.')[0]))
            if name.endswith('.xml'):
                new_ids.update(re.findall(r'"@\+id/(\w+)"', open(file, encoding='utf-8').read()))
    found.update(('id', n) for n in new_ids)
    return found, new_ids


def write_public(target_res, r_ids):
    found, new_ids = defined_resources()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    lines += ['    <item type="id" name="%s"/>' % n for n in sorted(new_ids)]
    for kind, name in sorted(found):
        key = (kind, name.replace('.', '_'))
        if key not in r_ids:
            sys.exit('android.py: %s/%s is not in R.java: take names from R.java' % (kind, name))
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, r_ids[key]))
    lines.append('</resources>')
    with open(os.path.join(target_res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('\n'.join(lines) + '\n')


def unzip_aars():
    aars = os.path.join(BUILD, 'aars')
    classes = os.path.join(BUILD, 'classes')
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            if 'classes.jar' in aar.namelist():
                with zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))) as jar:
                    jar.extractall(classes)


def main():
    target_res = os.path.join(BUILD, 'res')
    shutil.rmtree(target_res, ignore_errors=True)
    shutil.copytree(RES, target_res)
    os.makedirs(os.path.join(target_res, 'values'), exist_ok=True)
    write_public(target_res, read_r_ids())
    gen = os.path.join(BUILD, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '-J', gen, '--custom-package', 'com.hyphenate.easeui',
                    '-M', MANIFEST, '-S', target_res, '-A', ASSETS, '-I', FRAMEWORK,
                    '-F', os.path.join(BUILD, 'resources.ap_')], check=True)
    unzip_aars()


if __name__ == '__main__':
    main()
