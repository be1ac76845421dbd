// Rewrites support-library AARs (classes naming android/support/ and no androidx/) to AndroidX with
// Google's jetifier-processor, and points target/aar-main.txt and aar-test.txt at the rewritten copies.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Jetify {
    /**
     * Expects the build's target directory as its first argument and writes rewritten copies into
     * its jetified subdirectory.
     */
    public static void main(String[] args) throws Exception {
        File target = new File(args[0]);
        File outDir = new File(target, "jetified");
        outDir.mkdirs();
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        // Maps each original AAR path to its rewritten path across both list files, so an AAR
        // named in both lists is checked and processed only once per run.
        Map<String, String> done = new LinkedHashMap<>();
        for (String list : new String[]{"aar-main.txt", "aar-test.txt"}) {
            File f = new File(target, list);
            if (!f.exists()) continue;
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
            StringBuilder out = new StringBuilder();
            // Entries are joined by the platform path separator; trimming first drops a trailing
            // newline, and empty pieces such as the one in "a::b" are skipped and so drop out of
            // the rewritten list.
            for (String path : text.split(File.pathSeparator)) {
                if (path.isEmpty()) continue;
                String use = path;
                // Paths already inside jetified are kept as they are, so a second run over
                // rewritten lists does not process its own output. An entry that cannot be opened
                // as a zip makes needsJetifier throw, ending the run.
                if (!path.startsWith(outDir.getPath()) && needsJetifier(new File(path))) {
                    use = done.get(path);
                    if (use == null) {
                        File to = new File(outDir, new File(path).getName());
                        // The transform runs only when the copy is missing or older than its
                        // source, so an AAR changed after the last run is rewritten again and an
                        // unchanged one is reused.
                        if (!to.exists() || to.lastModified() < new File(path).lastModified()) {
                            processor.transform2(Collections.singleton(new FileMapping(new File(path), to)), true, false);
                        }
                        use = to.getPath();
                        done.put(path, use);
                        System.out.println("jetified " + path);
                    }
                }
                // The separator goes only between entries, so the rewritten list has none at
                // either end.
                if (out.length() > 0) out.append(File.pathSeparator);
                out.append(use);
            }
            // The list file is overwritten in place, keeping the original order with only the
            // rewritten entries swapped.
            Files.write(f.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * True only when classes.jar has at least one class naming android/support/ and none naming
     * androidx/; an AAR without classes.jar gives false. ISO-8859-1 maps each byte to one char, so
     * these ASCII names are found inside the raw class bytes.
     */
    static boolean needsJetifier(File aar) throws Exception {
        boolean support = false;
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry entry = zip.getEntry("classes.jar");
            if (entry == null) return false;
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(entry))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (!e.getName().endsWith(".class")) continue;
                    String s = new String(read(in), StandardCharsets.ISO_8859_1);
                    // Returns at once on the first class naming androidx/, even if earlier classes
                    // already set support.
                    if (s.contains("androidx/")) return false;
                    if (s.contains("android/support/")) support = true;
                }
            }
        }
        return support;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // ZipInputStream reports the end of the current entry as -1, so this reads only one class
        // file, not the whole jar.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
