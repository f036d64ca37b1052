/*
 * Stand-in plumbing: small HTTP helpers shared by the stand-ins of the app's business server
 * (StubServer), of the Tencent map web service (TencentMap) and of Qiniu storage (Qiniu).
 * None of this is the real server; it only serves tests and local runs on 127.0.0.1.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body, Map<String, String> headers) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        // A HEAD request or an empty body is answered with length -1, so no body is sent and the
        // response stream is opened only when bytes go out.
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static void json(HttpExchange ex, int code, JsonElement json, Map<String, String> headers) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8), headers);
    }

    /** Query parameters of the request, decoded as UTF-8; a repeated name keeps its first value. */
    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!out.containsKey(k)) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone "%" leaves the text undecoded instead of failing
            // the request.
            return s;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Splits a multipart/form-data body; returns null when the content type has no boundary. */
    static List<Part> multipart(String contentType, byte[] body) {
        if (contentType == null) {
            return null;
        }
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).trim();
                if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            return null;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<Part>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            // skip the CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // The CRLF before the next delimiter belongs to that delimiter, so the part
            // "abc\r\n--b" keeps only "abc".
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd <= end) {
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String hn = line.substring(0, colon).trim().toLowerCase();
                    String hv = line.substring(colon + 1).trim();
                    if (hn.equals("content-disposition")) {
                        part.name = attribute(hv, "name");
                        part.filename = attribute(hv, "filename");
                    } else if (hn.equals("content-type")) {
                        part.contentType = hv;
                    }
                }
                int dataStart = headerEnd + 4;
                part.data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
