import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites ARouter's support-library references to AndroidX (its compiler accepts @Route only on
 * support fragments, and its API sets arguments only on them). Run by maven-antrun-plugin with the
 * jetifier on the class path; args[0] is the output folder.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        out.mkdirs();
        File compiler = null;
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.endsWith("arouter-compiler-1.5.2.jar")) {
                compiler = new File(entry);
            }
        }
        File api = new File(out.getParentFile(), "x/arouter-api-1.5.2/classes.jar");
        Set<FileMapping> files = new HashSet<>();
        addIfStale(files, compiler, new File(out, "arouter-compiler.jar"));
        addIfStale(files, api, new File(out, "arouter-api-classes.jar"));
        if (files.isEmpty()) {
            return;
        }
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(files, true, false);
    }

    private static void addIfStale(Set<FileMapping> files, File from, File to) {
        if (from == null || !from.exists()) {
            throw new IllegalStateException("missing input for " + to);
        }
        if (!to.exists() || to.lastModified() < from.lastModified()) {
            files.add(new FileMapping(from, to));
        }
    }
}
