#!/usr/bin/env python3
"""Write pom.xml's compiler <excludes> from a list of compiling files (fixpoint output). Run from project root.
usage: excludes.py OK_LIST"""
import os, sys, re
ok = set(l.strip() for l in open(sys.argv[1]) if l.strip())
base = 'src/main/java'
allf = []
for d, _, fs in os.walk(base):
    for f in fs:
        if f.endswith('.java'):
            allf.append(os.path.join(d, f))
bad = set(p for p in allf if p not in ok)
# directory compression: a dir is fully out when every .java under it is out
def rel(p): return os.path.relpath(p, base)
dirs_all = {}
for p in allf:
    d = os.path.dirname(rel(p))
    parts = d.split('/') if d != '.' else []
    for i in range(len(parts) + 1):
        key = '/'.join(parts[:i])
        dirs_all.setdefault(key, [0, 0])
        dirs_all[key][0] += 1
        if p in bad:
            dirs_all[key][1] += 1
stub_ok = [os.path.relpath(p, 'stubs') for p in ok if p.startswith('stubs/')]
def clashes(k):
    return any(sp.startswith(k + '/') for sp in stub_ok)
full = {k for k, (n, b) in dirs_all.items() if n == b and k and not clashes(k)}
def covered(p):
    d = os.path.dirname(rel(p)).split('/')
    for i in range(1, len(d) + 1):
        if '/'.join(d[:i]) in full:
            return '/'.join(d[:i])
    return None
lines = set()
for sp in stub_ok:
    if any(l == sp for l in [rel(p) for p in bad]):
        print('WARNING: stub file shadows an excluded source file:', sp)
for p in bad:
    c = covered(p)
    lines.add((c + '/**') if c else rel(p))
# stubs/ files that do not compile (e.g. gameserver/ until program A builds): by top folder when all of it is out
sall = [os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith('.java')]
sbad = [p for p in sall if p not in ok]
for p in sbad:
    top = os.path.relpath(p, 'stubs').split('/')[0]
    lines.add(top + '/**' if all(q in sbad for q in sall if os.path.relpath(q, 'stubs').split('/')[0] == top) else os.path.relpath(p, 'stubs'))
ex = '\n'.join(f'                        <exclude>{l}</exclude>' for l in ['**/*.kt'] + sorted(lines))
pom = open('pom.xml').read()
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + ex + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(bad), 'files out,', len(lines), 'exclude lines')
