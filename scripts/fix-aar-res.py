#!/usr/bin/env python3
"""Rewrites an unzipped AAR's resources into what Debian's aapt (v1) accepts:
<id name="x"/> becomes <item type="id" name="x"/>; "@id/ in layouts becomes "@+id/;
an <attr name="android:..."> inside a styleable loses its format; a repeated attr in one styleable goes."""
import os
import re
import sys

res = sys.argv[1]


def fix_styleable(match):
    seen = set()
    out = []
    for attr in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)|[^<]+|<[^>]*>', match.group(2), re.S):
        text = attr.group(0)
        name = re.search(r'name="([^"]+)"', text) if text.startswith('<attr') else None
        if name:
            if name.group(1) in seen:
                continue
            seen.add(name.group(1))
            if name.group(1).startswith('android:'):
                text = re.sub(r'\s+format="[^"]*"', '', text)
        out.append(text)
    return match.group(1) + ''.join(out) + '</declare-styleable>'


for folder in os.listdir(res):
    for name in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, name)
        if not name.endswith('.xml'):
            continue
        text = open(path, encoding='utf-8').read()
        fixed = text
        if folder.startswith('values'):
            fixed = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', fixed)
            fixed = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', fixed)
            fixed = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', fix_styleable, fixed, flags=re.S)
        else:
            fixed = fixed.replace('"@id/', '"@+id/')
        if fixed != text:
            open(path, 'w', encoding='utf-8').write(fixed)
