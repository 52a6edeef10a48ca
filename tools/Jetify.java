import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.*;
import java.util.Collections;

/**
 * Build tool (run as `java -cp JETIFIER_CLASSPATH Jetify.java AARDIR PATH...`): rewrites in place the AAR
 * AARDIR/PATH from the support library to AndroidX, classes and resources, with
 * Jetifier's default mapping, as an Android build does for a library built against the support library.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (int i = 1; i < args.length; i++) {
            Path aar = Paths.get(args[0], args[i]);
            File out = new File(aar + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar.toFile(), out)), true, false);
            Files.move(out.toPath(), aar, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
