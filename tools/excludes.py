#!/usr/bin/env python3
"""Writes pom.xml's compiler <excludes> from a list of failing files (closure.py output): a whole folder where
every file of it fails, else file by file."""
import sys, os, collections, re
repo = sys.argv[1]; bad = [l.strip() for l in open(sys.argv[2]) if l.strip()]
rel = []
for b in bad:
    for root in ('src/main/java/', 'stubs/'):
        if b.startswith(root): rel.append(b[len(root):])
bydir = collections.defaultdict(list)
for r in rel: bydir[os.path.dirname(r)].append(r)
lines = []
for d in sorted(bydir):
    full = [f for f in os.listdir(os.path.join(repo, 'src/main/java', d)) if f.endswith('.java')] if os.path.isdir(os.path.join(repo, 'src/main/java', d)) else []
    if len(bydir[d]) == len(full) and len(full) > 1:
        lines.append('            <exclude>%s/*.java</exclude>' % d)
    else:
        for f in sorted(bydir[d]): lines.append('            <exclude>%s</exclude>' % f)
pom = open(os.path.join(repo, 'pom.xml')).read()
start = pom.index('<excludes>') + len('<excludes>'); end = pom.index('</excludes>')
head = '\n            <!-- Not compiling yet: the files below still lack classes; each part takes its own lines out. -->\n'
pom = pom[:start] + head + '\n'.join(lines) + '\n          ' + pom[end:]
open(os.path.join(repo, 'pom.xml'), 'w').write(pom)
print(len(lines), 'exclude lines')
