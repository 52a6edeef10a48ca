/*
 * Walks AARDIR for .aar archives in sorted path order and, by mode, either merges the class files
 * of their jars into one shared folder or copies each archive's resources into a folder of its
 * own. In classes mode, main opens each nested jar as a stream and hands it to unjar, which writes
 * its entries under OUT; because copies replace existing files, a class found in two archives is
 * taken from the one that sorts last. Any mode other than "classes" acts as res.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build tool (run as `java AarExtract.java MODE OUT AARDIR`).
 * classes: merges classes.jar and libs/*.jar of every AAR under AARDIR into the folder OUT.
 * res: extracts res/, assets/, R.txt and AndroidManifest.xml of every AAR under AARDIR into OUT/<path of the AAR>/.
 */
public class AarExtract {
    public static void main(String[] args) throws IOException {
        String mode = args[0];
        Path out = Paths.get(args[1]);
        Path dir = Paths.get(args[2]);
        // A missing AARDIR ends the run without error, and OUT is not created.
        if (!Files.isDirectory(dir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.walk(dir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(out);
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                if (mode.equals("classes")) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) {
                                unjar(new ZipInputStream(in), out);
                            }
                        }
                    }
                } else {
                    // The AAR's path relative to AARDIR without its .aar suffix names its folder,
                    // e.g. AARDIR/x/y.aar goes to OUT/x/y/, so archives of the same file name in
                    // different folders stay apart.
                    Path target = out.resolve(dir.relativize(aar).toString().replaceAll("\\.aar$", ""));
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            Path p = target.resolve(n);
                            Files.createDirectories(p.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
    }

    static void unjar(ZipInputStream in, Path out) throws IOException {
        ZipEntry e;
        while ((e = in.getNextEntry()) != null) {
            String n = e.getName();
            if (e.isDirectory() || n.startsWith("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")
                    || n.endsWith(".DSA") || n.endsWith("module-info.class")) continue;
            Path p = out.resolve(n);
            Files.createDirectories(p.getParent());
            // Copying from the ZipInputStream reads only to the end of the current entry, so the
            // loop then moves on to the next one.
            Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
