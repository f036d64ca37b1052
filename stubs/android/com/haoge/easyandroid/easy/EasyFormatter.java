/*
 * Stand-in for the EasyAndroid library (com.haoge:EasyAndroid), which the registry does not serve:
 * only the members this app calls. Turns an object into readable text: a String holding a JSON
 * object or array is pretty-printed, Maps, Collections and arrays are printed as indented blocks,
 * anything else with toString(). Maps and arrays longer than the caps are cut with a "..." line,
 * and the whole text is cut after maxLines lines. A cap of 0 or less means no cap.
 */
package com.haoge.easyandroid.easy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EasyFormatter {

    private static final String INDENT = "    ";

    private final int maxMapSize;
    private final int maxArraySize;
    private final int maxLines;

    private EasyFormatter(Builder builder) {
        maxMapSize = builder.maxMapSize;
        maxArraySize = builder.maxArraySize;
        maxLines = builder.maxLines;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String format(Object any) {
        StringBuilder out = new StringBuilder();
        append(out, toStructure(any), "");
        return cutLines(out.toString());
    }

    /** Parses JSON text into JSONObject/JSONArray; returns other values unchanged. */
    private static Object toStructure(Object any) {
        if (any instanceof CharSequence) {
            String text = any.toString().trim();
            try {
                if (text.startsWith("{")) {
                    return new JSONObject(text);
                }
                if (text.startsWith("[")) {
                    return new JSONArray(text);
                }
            } catch (JSONException ignored) {
                // not JSON: printed as it is
            }
        }
        return any;
    }

    private void append(StringBuilder out, Object value, String indent) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            List<Object[]> entries = new ArrayList<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                entries.add(new Object[]{JSONObject.quote(key), json.opt(key)});
            }
            appendEntries(out, entries, indent);
        } else if (value instanceof Map) {
            List<Object[]> entries = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                entries.add(new Object[]{String.valueOf(e.getKey()), e.getValue()});
            }
            appendEntries(out, entries, indent);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(array.opt(i));
            }
            appendItems(out, items, indent);
        } else if (value instanceof Collection) {
            appendItems(out, new ArrayList<Object>((Collection<?>) value), indent);
        } else if (value != null && value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            appendItems(out, items, indent);
        } else if (value instanceof String && indent.length() > 0) {
            out.append(JSONObject.quote((String) value));
        } else {
            out.append(value == JSONObject.NULL ? "null" : String.valueOf(value));
        }
    }

    private void appendEntries(StringBuilder out, List<Object[]> entries, String indent) {
        if (entries.isEmpty()) {
            out.append("{}");
            return;
        }
        String inner = indent + INDENT;
        out.append("{\n");
        int shown = maxMapSize > 0 ? Math.min(maxMapSize, entries.size()) : entries.size();
        for (int i = 0; i < shown; i++) {
            out.append(inner).append(entries.get(i)[0]).append(": ");
            append(out, entries.get(i)[1], inner);
            out.append(i < entries.size() - 1 ? ",\n" : "\n");
        }
        if (shown < entries.size()) {
            out.append(inner).append("... (").append(entries.size() - shown).append(" more)\n");
        }
        out.append(indent).append('}');
    }

    private void appendItems(StringBuilder out, List<Object> items, String indent) {
        if (items.isEmpty()) {
            out.append("[]");
            return;
        }
        String inner = indent + INDENT;
        out.append("[\n");
        int shown = maxArraySize > 0 ? Math.min(maxArraySize, items.size()) : items.size();
        for (int i = 0; i < shown; i++) {
            out.append(inner);
            append(out, items.get(i), inner);
            out.append(i < items.size() - 1 ? ",\n" : "\n");
        }
        if (shown < items.size()) {
            out.append(inner).append("... (").append(items.size() - shown).append(" more)\n");
        }
        out.append(indent).append(']');
    }

    private String cutLines(String text) {
        if (maxLines <= 0) {
            return text;
        }
        String[] lines = text.split("\n", -1);
        if (lines.length <= maxLines) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < maxLines; i++) {
            out.append(lines[i]).append('\n');
        }
        return out.append("... (").append(lines.length - maxLines).append(" more lines)").toString();
    }

    public static final class Builder {
        private int maxMapSize;
        private int maxArraySize;
        private int maxLines;

        public Builder setMaxMapSize(int size) {
            maxMapSize = size;
            return this;
        }

        public Builder setMaxArraySize(int size) {
            maxArraySize = size;
            return this;
        }

        public Builder setMaxLines(int lines) {
            maxLines = lines;
            return this;
        }

        public EasyFormatter build() {
            return new EasyFormatter(this);
        }
    }
}
