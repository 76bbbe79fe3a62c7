"""What errs.py and fixpoint.py share: the test class path (from `mvn dependency:build-classpath`, cached per
pom.xml in target/) and the .java files under src/main/java and stubs/ that are not pieces (A.2.java) or stray
Outer$Inner.java files whose Outer.java stands beside them."""
import hashlib, os, subprocess


def classpath():
    os.makedirs('target', exist_ok=True)
    cpf = 'target/cp-' + hashlib.md5(open('pom.xml', 'rb').read()).hexdigest() + '.txt'
    if not os.path.exists(cpf):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                        '-Dmdep.includeScope=test'], check=True)
    return open(cpf).read().strip()


def java_files():
    files = []
    for base in ['src/main/java', 'stubs']:
        for d, _, fs in os.walk(base):
            for f in fs:
                if f.endswith('.java') and '.' not in f[:-5] and not (
                        '$' in f and os.path.exists(os.path.join(d, f.split('$')[0] + '.java'))):
                    files.append(os.path.join(d, f))
    return files
