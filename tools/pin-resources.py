#!/usr/bin/env python3
"""Pins every resource under src/main/res to its id in the app's R.java (src/main/java/com/jalbemex/frm/R.java).

Writes src/main/res/values/public.xml (<public type= name= id=/> for each resource written) and
src/main/res/values/ids.xml (each view id that a layout or menu names with @+id/), so that the ids aapt gives
are the ones the code was compiled with. Fails when a resource has no id in R.java.
Run from the project root after adding resources: python3 tools/pin-resources.py"""
import glob, os, re, sys

RES = 'src/main/res'
R_JAVA = 'src/main/java/com/jalbemex/frm/R.java'
GENERATED = ('public.xml', 'ids.xml')


def read_r():
    ids, cur = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.search(r'int (\w+) = (-?(?:0x[0-9a-fA-F]+|\d+));', line)
        if m and cur != 'styleable':
            ids.setdefault(cur, {})[m.group(1)] = int(m.group(2), 0)
    return ids


def defined():
    found, view_ids = set(), set()
    for path in glob.glob(RES + '/*/*'):
        folder, name = path.split('/')[-2], os.path.basename(path)
        kind = folder.split('-')[0]
        text = open(path, encoding='utf-8', errors='ignore').read() if path.endswith('.xml') else ''
        view_ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            found.add((kind, name.split('.')[0]))
            continue
        if name in GENERATED:
            continue
        for tag, res in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|attr|item|bool|integer)\b([^>]*)>', text):
            m = re.search(r'name="([^"]+)"', res)
            if not m or (tag == 'item' and 'type="id"' not in res):
                continue
            kind = {'string-array': 'array', 'integer-array': 'array', 'item': 'id'}.get(tag, tag)
            found.add((kind, m.group(1).replace('.', '_')))
    return found, view_ids


def main():
    r = read_r()
    found, view_ids = defined()
    found |= {('id', v) for v in view_ids}
    missing = sorted(f'{k}/{n}' for k, n in found if n not in r.get(k, {}))
    if missing:
        sys.exit('not in R.java: ' + ', '.join(missing))
    os.makedirs(RES + '/values', exist_ok=True)
    with open(RES + '/values/ids.xml', 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines(f'    <item type="id" name="{v}"/>\n' for v in sorted(view_ids))
        f.write('</resources>\n')
    with open(RES + '/values/public.xml', 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(found, key=lambda kn: r[kn[0]][kn[1]]):
            real = name
            if kind == 'style':  # a style's name may hold dots where R.java has underscores
                real = next((n for k, n in STYLE_NAMES if n.replace('.', '_') == name), name)
            f.write(f'    <public type="{kind}" name="{real}" id="0x{r[kind][name]:08x}"/>\n')
        f.write('</resources>\n')


STYLE_NAMES = set()
for p in glob.glob(RES + '/values*/*.xml'):
    for n in re.findall(r'<style\s+name="([^"]+)"', open(p, encoding='utf-8').read()):
        STYLE_NAMES.add(('style', n))

if __name__ == '__main__':
    main()
