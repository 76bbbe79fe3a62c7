#!/usr/bin/env python3
"""Compile every non-piece .java under src/main/java and stubs/ (of the current directory) in one javac run
and print the errors of files whose path matches REGEX (all files if none given), with a count per file.
The class path is taken from `mvn dependency:build-classpath` once per pom.xml change (cached in target/cp.txt).
usage: python3 .ci/errs.py [PATH_REGEX] [--msg MESSAGE_REGEX]"""
import subprocess, sys, os, re, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from sources import classpath, java_files
args = sys.argv[1:]
msgre = None
if '--msg' in args:
    i = args.index('--msg'); msgre = re.compile(args[i+1]); del args[i:i+2]
pathre = re.compile(args[0]) if args else None
cp = classpath()
files = java_files()
os.makedirs('/tmp/none', exist_ok=True)
out = tempfile.mkdtemp()
argf = tempfile.mktemp()
open(argf, 'w').write('\n'.join(files))
r = subprocess.run(['javac', '-nowarn', '-proc:none', '--release', '17', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000',
                    '-XDshould-stop.ifError=FLOW', '-sourcepath', '/tmp/none', '-cp', cp, '-d', out, '@' + argf],
                   capture_output=True, text=True)
blocks, cur = [], None
for line in r.stderr.splitlines():
    m = re.match(r'^(\S+\.java):\d+: error:', line)
    if m:
        cur = [os.path.relpath(m.group(1)), line]; blocks.append(cur)
    elif cur is not None and not re.match(r'^\d+ errors?$', line):
        cur.append(line)
count = {}
for b in blocks:
    if pathre and not pathre.search(b[0]): continue
    text = '\n'.join(b[1:])
    if msgre and not msgre.search(text): continue
    print(text)
    count[b[0]] = count.get(b[0], 0) + 1
print('\n== errors per file ==')
for k, v in sorted(count.items(), key=lambda x: -x[1]):
    print(v, k)
print(len(count), 'files with errors;', sum(count.values()), 'errors shown; total errors in tree:', len(blocks))
