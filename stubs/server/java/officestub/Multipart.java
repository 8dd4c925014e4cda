// Stand-in for the office server (NOT the real one): a minimal multipart/form-data reader.
package officestub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a multipart/form-data body into parts (name, filename, bytes). */
final class Multipart {
    static final class Part { String name, filename; byte[] data; }

    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** Boundary from the Content-Type, else from the body's first line ("--boundary"); null when neither. */
    static String boundary(String contentType, byte[] body) {
        if (contentType != null) {
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) return p.substring(9).replace("\"", "");
            }
        }
        if (body.length > 4 && body[0] == '-' && body[1] == '-') {
            int eol = indexOf(body, new byte[]{'\r', '\n'}, 0);
            if (eol > 2) return new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, start);
            if (headEnd < 0) break;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                Matcher m = PARAM.matcher(line);
                while (m.find()) {
                    if (m.group(1).equals("name")) p.name = m.group(2);
                    else if (m.group(1).equals("filename")) p.filename = m.group(2);
                }
            }
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            parts.add(p);
            pos = end + 2;
        }
        return parts;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
