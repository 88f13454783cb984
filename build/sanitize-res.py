#!/usr/bin/env python3
"""Copy AAR res/ folders, rewriting aapt2-only syntax so the old aapt (v1, Debian) accepts them.
usage: sanitize-res.py OUT_DIR RES_DIR... ; writes OUT_DIR/NNN_<n>/ for each RES_DIR (n = AAR folder name).
env FRAMEWORK_ATTRS = file listing the framework's attr names (aapt dump resources), MAX_API = its API level.
 - <id name="x"/>                  -> <item type="id" name="x"/>
 - <macro name="m">v</macro>       -> dropped, and every @macro/m is replaced by v (all folders)
 - <dimen name="x">30%</dimen>     -> <item name="x" type="dimen" format="fraction">30%</item>
 - in <declare-styleable>: duplicate <attr> dropped; android:X loses format="" and is dropped when the
   framework lacks X; <item name="android:X"> in styles dropped when the framework lacks X
 - resource folders qualified -vNN with NN > MAX_API dropped
 - "@id/x" -> "@+id/x" outside values (aapt 2 accepts ids defined elsewhere, aapt 1 does not)
 - values files renamed per library (aapt 1 keeps only the first same-named file over all -S folders)
 - <staging-public-group>, <overlayable>, <public> dropped
 - optional class-name rewrites from env RES_RENAMES="old1=new1,old2=new2" (unpack-aars.sh does these)
"""
import os, re, sys, shutil
out = sys.argv[1]; dirs = sys.argv[2:]
known = set(open(os.environ['FRAMEWORK_ATTRS']).read().split()) if os.environ.get('FRAMEWORK_ATTRS') else None
MAX_API = int(os.environ.get('MAX_API', '29'))
def too_new(dirname):
    m = re.search(r'-v(\d+)(-|$)', dirname)
    return bool(m) and int(m.group(1)) > MAX_API
renames = [tuple(p.split('=', 1)) for p in os.environ.get('RES_RENAMES', '').split(',') if '=' in p]
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
macros = {}
for d in dirs:
    for root, _, files in os.walk(d):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                for m in macro_re.finditer(open(os.path.join(root, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
def fix_styleables(text):
    def one(m):
        seen = set()
        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen: return ''
            seen.add(name)
            if name.startswith('android:'):
                if known is not None and name[8:] not in known: return ''
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', one, text, flags=re.S)
for i, d in enumerate(dirs):
    # unique: two AARs may share an artifactId (androidx core vs youtube-player core)
    name = '%03d_%s' % (i, os.path.basename(os.path.dirname(os.path.abspath(d))))
    dst = os.path.join(out, name)
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(d, dst)
    for sub in os.listdir(dst):
        if too_new(sub): shutil.rmtree(os.path.join(dst, sub)); continue
        if sub.startswith('values'):
            # aapt 1 keeps only the first of same-named files over all -S folders: make values files unique
            for f in os.listdir(os.path.join(dst, sub)):
                os.rename(os.path.join(dst, sub, f), os.path.join(dst, sub, 'l' + name.replace('-', '_') + '_' + f))
    for root, _, files in os.walk(dst):
        for f in files:
            if not f.endswith('.xml'): continue
            p = os.path.join(root, f)
            t = open(p, encoding='utf-8').read(); o = t
            if os.path.basename(root).startswith('values'):
                t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = macro_re.sub('', t)
                t = re.sub(r'<(staging-public-group|overlayable)\b.*?</\1>', '', t, flags=re.S)
                t = re.sub(r'<public\b[^>]*/>', '', t)
                t = fix_styleables(t)
                t = re.sub(r'<dimen\s+name="([^"]+)">\s*([0-9.]+%)\s*</dimen>',
                           r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
                if known is not None:
                    t = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</item>)',
                               lambda m: m.group(0) if m.group(1) in known else '', t, flags=re.S)
            else:
                t = re.sub(r'"@id/', '"@+id/', t)
            if macros and '@macro/' in t:
                for _ in range(5):
                    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            for a, b in renames:
                t = t.replace(a, b)
            if t != o: open(p, 'w', encoding='utf-8').write(t)
