#!/usr/bin/env python3
"""Finds the largest set of sources that compiles: drops every file javac reports an error in, and repeats.
Usage: closure.py REPO  -> prints the files that do NOT compile (relative paths)."""
import subprocess, sys, os, re, glob
repo = os.path.abspath(sys.argv[1])
aar = os.path.join(repo, 'target/aar-classes')
# AAR classes only (target/classes also holds stale classes of the project); older checkouts lack the folder
cp = open(sys.argv[2] if len(sys.argv) > 2 else '/tmp/cp.txt').read().strip() + ':' + (aar if os.path.isdir(aar) else os.path.join(repo, 'target/classes'))
srcs = set()
for root in ['src/main/java', 'stubs', 'target/generated-sources/r']:
    for dp, dn, fn in os.walk(os.path.join(repo, root)):
        for f in fn:
            if f.endswith('.java'): srcs.add(os.path.join(dp, f))
bad = set()
out = '/tmp/closure-out-%d' % os.getpid()
while True:
    files = sorted(srcs - bad)
    open('/tmp/closure-files-%d.txt' % os.getpid(), 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                        '-cp', cp, '-d', out, '@/tmp/closure-files-%d.txt' % os.getpid()], capture_output=True, text=True)
    errs = set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error', r.stderr, re.M))
    if not errs:
        break
    new = errs - bad
    if not new:
        print(r.stderr[-3000:], file=sys.stderr); break
    bad |= new
    print('round: +%d bad, total %d of %d' % (len(new), len(bad), len(srcs)), file=sys.stderr)
for b in sorted(bad):
    print(os.path.relpath(b, repo))
