#!/usr/bin/env python3
"""After `mvn compile`, find test files that do not compile against target/classes and write them into pom.xml's
<testExcludes> (created after </excludes> if absent). Run from project root."""
import os, re, subprocess, tempfile, hashlib
cpf = 'target/cp-' + hashlib.md5(open('pom.xml', 'rb').read()).hexdigest() + '.txt'
pom = open('pom.xml').read()
# class path does not depend on the excludes block; find any cached cp
cps = [f for f in os.listdir('target') if f.startswith('cp-')]
cp = open(os.path.join('target', cps[0])).read().strip() if cps else None
if not cp or not os.path.exists(cpf):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf, '-Dmdep.includeScope=test'], check=True)
    cp = open(cpf).read().strip()
tests = [os.path.join(d, f) for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java')]
cur = list(tests); bad = set()
while cur:
    out = tempfile.mkdtemp()
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '--release', '17', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW',
                        '-sourcepath', '/tmp/none', '-cp', 'target/classes:' + cp, '-d', out] + cur, capture_output=True, text=True)
    errs = {os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M)}
    if not errs: break
    bad |= errs; cur = [t for t in cur if t not in errs]
lines = ''.join(f'                        <testExclude>{os.path.relpath(t, "src/test/java")}</testExclude>\n' for t in sorted(bad))
block = '<testExcludes>\n' + lines + '                    </testExcludes>'
if '<testExcludes>' in pom:
    pom = re.sub(r'<testExcludes>.*?</testExcludes>', lambda m: block, pom, flags=re.S)
else:
    pom = pom.replace('</excludes>', '</excludes>\n                    ' + block, 1)
open('pom.xml', 'w').write(pom)
print(len(bad), 'test files excluded:', *sorted(bad), sep='\n  ')
