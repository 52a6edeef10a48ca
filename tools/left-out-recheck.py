# Dev tool (python3 tools/left-out-recheck.py): after a merge, puts back on the left-out lists every file that fails in a clean build, until the build passes.
import subprocess, re, os, sys, collections, glob
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
parts={}
for l in open('../shared/maps/parts.tsv'):
    p,f=l.rstrip('\n').split('\t'); parts[f]=p
def part_of(f):
    if f in parts: return parts[f]
    s=subprocess.run(['git','log','--diff-filter=A','--format=%s','--',f'src/main/java/{f}'],capture_output=True,text=True).stdout
    m=re.findall(r'P(\d\d)',s)
    return 'P'+m[-1] if m else 'P02'
for it in range(15):
    r=subprocess.run('MAVEN_OPTS=-Xmx3g mvn -B -o clean compile',shell=True,capture_output=True,text=True)
    if r.returncode==0: print(it,'ok'); break
    bad=set(m.group(1) for l in r.stdout.splitlines() if l.startswith('[ERROR]') for m in re.finditer(r'src/main/java/(\S+?\.(?:kt|java))[:\]]',l))
    listed=set()
    for p in glob.glob('left-out/*.txt'): listed|=set(open(p).read().split())
    bad-=listed
    print(it,'bad',len(bad),flush=True)
    if not bad: print(r.stdout[-4000:]); break
    add=collections.defaultdict(list)
    for f in bad: add[part_of(f)].append(f)
    for p,fs in add.items():
        cur=set(open(f'left-out/{p}.txt').read().split())|set(fs)
        open(f'left-out/{p}.txt','w').write(''.join(x+'\n' for x in sorted(cur)))
