/*
 * Builds library R classes from the app's R.txt. main first indexes every app symbol line by its
 * type and name, then, for each R.txt under AAR_RES_DIR whose sibling manifest names a package,
 * collects the app's lines for the symbols that R.txt lists, grouped by package and then by type.
 * Each package's R.java is then written under GEN_DIR with sorted nested classes and fields, so
 * the output does not change between runs, and symbols the app lacks are left out. AARs naming the
 * same package merge into one class.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build tool (run as `java RGen.java APP_R_TXT AAR_RES_DIR GEN_DIR`): writes one R class per library package (read from
 * each extracted AAR's AndroidManifest.xml) holding the symbols of that AAR's R.txt with the app's final ids, as a
 * Gradle build gives a library.
 */
public class RGen {
    public static void main(String[] args) throws IOException {
        Map<String, String> app = new HashMap<>();
        for (String l : Files.readAllLines(Paths.get(args[0]))) {
            // An R.txt line reads like "int drawable icon 0x7f080001"; splitting into at most four
            // fields keeps an int[] value with spaces whole in f[3], and the key is type plus
            // name, here "drawable icon".
            String[] f = l.split(" ", 4);
            if (f.length == 4) app.put(f[1] + " " + f[2], l);
        }
        List<Path> rtxts;
        try (Stream<Path> s = Files.walk(Paths.get(args[1]))) {
            rtxts = s.filter(p -> p.getFileName().toString().equals("R.txt")).sorted().collect(Collectors.toList());
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, TreeMap<String, TreeSet<String>>> byPkg = new TreeMap<>();
        for (Path r : rtxts) {
            Path man = r.resolveSibling("AndroidManifest.xml");
            if (!Files.exists(man)) continue;
            Matcher m = pkg.matcher(new String(Files.readAllBytes(man), StandardCharsets.UTF_8));
            if (!m.find()) continue;
            TreeMap<String, TreeSet<String>> types = byPkg.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String l : Files.readAllLines(r)) {
                String[] f = l.split(" ", 4);
                if (f.length < 4) continue;
                String line = app.get(f[1] + " " + f[2]);
                if (line == null) continue;
                types.computeIfAbsent(f[1], k -> new TreeSet<>()).add(line);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPkg.entrySet()) {
            String p = e.getKey();
            Path out = Paths.get(args[2], p.replace('.', '/'), "R.java");
            if (Files.exists(out)) continue;  // an app package: aapt wrote its full R
            StringBuilder sb = new StringBuilder("package " + p + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String l : t.getValue()) {
                    String[] f = l.split(" ", 4);
                    // Values keep the app's text as written, e.g. "int[] styleable Foo {
                    // 0x7f040001, 0x7f040002 }" becomes an int[] field initialized from that brace
                    // list.
                    if (f[0].equals("int[]")) {
                        sb.append("    public static final int[] ").append(f[2]).append(" = ").append(f[3]).append(";\n");
                    } else {
                        sb.append("    public static final int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
                    }
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Files.createDirectories(out.getParent());
            Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
