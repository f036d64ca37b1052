/*
 * Stand-in for the EasyAndroid library (com.haoge:EasyAndroid), which the registry does not serve:
 * only the members this app calls. A logger writing to android.util.Log under a fixed tag.
 * - setDebug(false) turns the logger off: nothing is written (the default is on).
 * - setFormatStyle(style): the text written is the style with "#M" replaced by the message, "#T" by
 *   the current thread's name and "#F" by the calling code's position (Class.method(File:line)).
 *   Without a style the message is written inside a box with the thread and position on top.
 * - setFormatter(formatter): the message is formatter.format(value); without one, String.valueOf.
 * - immediate(flag): Log writes synchronously, so every message is already written at once; the
 *   flag is kept on the returned logger but changes nothing.
 */
package com.haoge.easyandroid.easy;

import android.util.Log;

public final class EasyLog {

    private static final String TOP = "┌────────────────────────────────────────────────";
    private static final String MIDDLE = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM = "└────────────────────────────────────────────────";
    private static final String SIDE = "│ ";

    private final String tag;
    private final boolean debug;
    private final String formatStyle;
    private final EasyFormatter formatter;
    private final boolean immediate;

    private EasyLog(String tag, boolean debug, String formatStyle, EasyFormatter formatter, boolean immediate) {
        this.tag = tag;
        this.debug = debug;
        this.formatStyle = formatStyle;
        this.formatter = formatter;
        this.immediate = immediate;
    }

    public static Builder newBuilder(String tag) {
        return new Builder(tag);
    }

    public EasyLog immediate(boolean immediate) {
        return immediate == this.immediate ? this
                : new EasyLog(tag, debug, formatStyle, formatter, immediate);
    }

    public void v(Object any) {
        print(Log.VERBOSE, any);
    }

    public void d(Object any) {
        print(Log.DEBUG, any);
    }

    public void i(Object any) {
        print(Log.INFO, any);
    }

    public void w(Object any) {
        print(Log.WARN, any);
    }

    public void e(Object any) {
        print(Log.ERROR, any);
    }

    private void print(int priority, Object any) {
        if (!debug) {
            return;
        }
        String message = formatter != null ? formatter.format(any) : String.valueOf(any);
        String text = formatStyle != null ? applyStyle(formatStyle, message) : boxed(message);
        Log.println(priority, tag, text);
    }

    private static String applyStyle(String style, String message) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < style.length(); i++) {
            char c = style.charAt(i);
            if (c == '#' && i + 1 < style.length()) {
                char token = style.charAt(i + 1);
                if (token == 'M') {
                    out.append(message);
                    i++;
                    continue;
                } else if (token == 'T') {
                    out.append(Thread.currentThread().getName());
                    i++;
                    continue;
                } else if (token == 'F') {
                    out.append(caller());
                    i++;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String boxed(String message) {
        StringBuilder out = new StringBuilder();
        out.append(TOP).append('\n');
        out.append(SIDE).append('[').append(Thread.currentThread().getName()).append("] ")
                .append(caller()).append('\n');
        out.append(MIDDLE).append('\n');
        for (String line : message.split("\n", -1)) {
            out.append(SIDE).append(line).append('\n');
        }
        return out.append(BOTTOM).toString();
    }

    /** The first stack frame outside this package and outside java.lang.Thread. */
    private static String caller() {
        String pkg = EasyLog.class.getPackage() == null ? "com.haoge.easyandroid.easy"
                : EasyLog.class.getPackage().getName();
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String cls = e.getClassName();
            if (cls.startsWith(pkg + ".") || cls.equals(Thread.class.getName())) {
                continue;
            }
            return cls + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
        }
        return "";
    }

    public static final class Builder {
        private final String tag;
        private boolean debug = true;
        private String formatStyle;
        private EasyFormatter formatter;

        private Builder(String tag) {
            this.tag = tag == null ? "EasyLog" : tag;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setFormatStyle(String formatStyle) {
            this.formatStyle = formatStyle;
            return this;
        }

        public Builder setFormatter(EasyFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public EasyLog build() {
            return new EasyLog(tag, debug, formatStyle, formatter, false);
        }
    }
}
