// Stand-in for the office server (NOT the real one): builds the offline web bundle zip.
package officestub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The zip holds every file of stubs/server/www/ under the top folder "www/" (so "www/OAPlus/index.html"). */
final class Bundle {
    static final String TOP = "www/";
    private static final long FIXED_TIME = 1704067200000L; // 2024-01-01, keeps the bytes (and size) stable

    static byte[] zip(Path wwwDir, String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Path> paths;
        try (Stream<Path> s = Files.walk(wwwDir)) { paths = s.sorted().collect(Collectors.toList()); }
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path p : paths) {
                String rel = wwwDir.relativize(p).toString().replace('\\', '/');
                boolean isDir = Files.isDirectory(p);
                ZipEntry e = new ZipEntry(TOP + rel + (isDir && !rel.isEmpty() ? "/" : ""));
                e.setTime(FIXED_TIME);
                zip.putNextEntry(e);
                if (!isDir) zip.write(Files.readAllBytes(p));
                zip.closeEntry();
            }
            ZipEntry v = new ZipEntry(TOP + "OAPlus/version.json");
            v.setTime(FIXED_TIME);
            zip.putNextEntry(v);
            zip.write(("{\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Compares dotted versions numerically ("1.0.10" > "1.0.9"); missing or non-numeric parts count as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String d = parts[i].replaceAll("\\D.*$", "");
        try { return d.isEmpty() ? 0 : Long.parseLong(d); } catch (NumberFormatException e) { return 0; }
    }
}
