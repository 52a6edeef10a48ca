# Dev tool (python3 tools/left-out-shrink.py WHOLE_TREE_LOG [--with-java]): takes off the lists every listed file that shows no error in the whole-tree compile log given.
# Java files are judged too only with --with-java (when the log's Kotlin side compiled, so javac ran).
import re, sys, glob, os
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
log=open(sys.argv[1]).read()
bad=set(m.group(1) for l in log.splitlines() if l.startswith('[ERROR]') for m in re.finditer(r'src/main/java/(\S+?\.(?:kt|java))[:\]]',l))
n=0
for p in glob.glob('left-out/P*.txt'):
    fs=open(p).read().split()
    keep=[f for f in fs if f in bad or (f.endswith('.java') and '--with-java' not in sys.argv)]
    n+=len(fs)-len(keep)
    open(p,'w').write(''.join(x+'\n' for x in keep))
print('removed',n)
