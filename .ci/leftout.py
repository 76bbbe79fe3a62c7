#!/usr/bin/env python3
"""Print the README's "Left out of the build" table from pom.xml's excludes and a full javac run.
For each exclude line: the missing classes/packages its files name first (own errors), or the excluded classes they use."""
import subprocess, re, os, collections, sys
pom = open('pom.xml').read()
ex = re.findall(r'<exclude>([^<]+)</exclude>', pom)
out = subprocess.run(['python3', '.ci/errs.py'], capture_output=True, text=True).stdout
# per-file missing symbols
cur = None; miss = collections.defaultdict(collections.Counter)
lines = out.splitlines()
for i, l in enumerate(lines):
    m = re.match(r'^(src/main/java/\S+\.java):\d+: error: (.*)', l)
    if m:
        cur = m.group(1); msg = m.group(2)
        pm = re.match(r'package (\S+) does not exist', msg)
        if pm: miss[cur]['package ' + pm.group(1)] += 1; continue
        if msg.startswith('cannot find symbol'):
            for j in range(i+1, min(i+5, len(lines))):
                sm = re.match(r'\s+symbol:\s+(class|variable|method)\s+(\S+)', lines[j])
                if sm:
                    if sm.group(1) == 'class': miss[cur][sm.group(2)] += 1
                    else:
                        lm = None
                        for k in range(j+1, min(j+3, len(lines))):
                            lm = re.match(r'\s+location:.*?(?:class|type|of type) (\S+)', lines[k])
                            if lm: break
                        miss[cur][(lm.group(1) + '.' if lm else '') + sm.group(2).split('(')[0]] += 1
                    break
        else:
            miss[cur][msg[:60]] += 1
rows = []
for e in sorted(ex):
    base = 'src/main/java/' + e.replace('/**', '')
    files = [p for p in miss if p == base or p.startswith(base + '/')] if e.endswith('/**') else [p for p in miss if p == base]
    c = collections.Counter()
    for p in files: c.update(miss[p])
    why = ', '.join(k for k, _ in c.most_common(6)) if c else ("Kotlin: javac never compiles .kt; kotlin-maven-plugin compiles only the .kt files its sourceDirs list (" + ', '.join('`' + k + '`' for k in re.findall(r'<sourceDir>src/main/java/([^<]+\.kt)</sourceDir>', pom)) + "); the other .kt files stay out, each part's row says why" if e == '**/*.kt' else 'uses classes that are left out')
    rows.append(f'| `{e}` | {why} |')
print('\n'.join(rows))
