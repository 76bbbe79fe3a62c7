#!/usr/bin/env python3
"""Find the largest set of .java files that compile together (greedy fixed point).
usage: fixpoint.py OUT_LIST  -- run from project root; writes the list of files that compile together (then: .ci/excludes.py OUT_LIST rewrites pom.xml)"""
import subprocess, sys, os, re, tempfile
root = os.getcwd()
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from sources import classpath, java_files
cp = classpath()
cur = sorted(java_files())
os.makedirs('/tmp/none', exist_ok=True)
it = 0
while True:
    it += 1
    out = tempfile.mkdtemp()
    argf = tempfile.mktemp()
    with open(argf, 'w') as f:
        f.write('\n'.join(cur))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '--release', '17', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-sourcepath', '/tmp/none', '-cp', cp, '-d', out, '@' + argf], capture_output=True, text=True)
    errs = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            p = os.path.relpath(m.group(1), root)
            errs.add(p)
    print(f'iter {it}: {len(cur)} files, {len(errs)} with errors, rc={r.returncode}', flush=True)
    if r.returncode != 0 and not errs:
        print(r.stderr[-3000:]); sys.exit(1)
    if not errs:
        break
    cur = [p for p in cur if p not in errs]
open(sys.argv[1], 'w').write('\n'.join(cur) + '\n')
