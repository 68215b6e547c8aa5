/*
 * Tee print stream: each overridden print, println, printf, format, append and write call goes
 * first to a PrintStream over a DailyFile in the given directory, then to the wrapped source
 * stream. Return values, error state, equality, hash and string form come from the source alone,
 * so callers see the original stream. The file side has no autoflush, so its output may wait in
 * the DailyFile buffer until flush or close. Both of those handle the file before the source.
 */
package net.quavanex.log;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;

/**
 * 同时输出到原始流和按天滚动的日志文件
 */
public class DailyPrintStream extends PrintStream {

    /**
     * Supplies every PrintStream returned by append, format and printf, so chained calls such as
     * append(a).append(b) write b to this stream only, not to the file.
     */
    private PrintStream source;
    /**
     * File side. DailyFile creates a missing directory, and a path that is not a directory makes
     * the constructor throw IllegalArgumentException.
     */
    private PrintStream dist;

    public DailyPrintStream(PrintStream source, String type, File file) {
        // The superclass is built over source with autoflush. The overrides route their own
        // output, so the superclass stream matters only for methods not overridden here.
        super(source, true);
        this.source = source;
        this.dist = new PrintStream(new DailyFile(file, type));
    }

    public DailyPrintStream(PrintStream source, String type, String file) {
        this(source, type, new File(file));
    }

    public PrintStream append(char c) {
        dist.append(c);
        return source.append(c);
    }

    public PrintStream append(CharSequence csq, int start, int end) {
        dist.append(csq, start, end);
        return source.append(csq, start, end);
    }

    public PrintStream append(CharSequence csq) {
        dist.append(csq);
        return source.append(csq);
    }

    /**
     * Errors on the file stream are not reported; only the source's error flag is returned.
     */
    public boolean checkError() {
        return source.checkError();
    }

    /**
     * The file is closed first, which flushes DailyFile's buffer so the last logged lines reach
     * the file before the source closes.
     */
    public void close() {
        dist.close();
        source.close();
    }

    public boolean equals(Object obj) {
        return source.equals(obj);
    }

    public void flush() {
        dist.flush();
        source.flush();
    }

    public PrintStream format(Locale l, String format, Object... args) {
        dist.format(l, format, args);
        return source.format(l, format, args);
    }

    public PrintStream format(String format, Object... args) {
        dist.format(format, args);
        return source.format(format, args);
    }

    public int hashCode() {
        return source.hashCode();
    }

    public void print(boolean b) {
        dist.print(b);
        source.print(b);
    }

    public void print(char c) {
        dist.print(c);
        source.print(c);
    }

    public void print(char[] s) {
        dist.print(s);
        source.print(s);
    }

    public void print(double d) {
        dist.print(d);
        source.print(d);
    }

    public void print(float f) {
        dist.print(f);
        source.print(f);
    }

    public void print(int i) {
        dist.print(i);
        source.print(i);
    }

    public void print(long l) {
        dist.print(l);
        source.print(l);
    }

    public void print(Object obj) {
        dist.print(obj);
        source.print(obj);
    }

    public void print(String s) {
        dist.print(s);
        source.print(s);
    }

    public PrintStream printf(Locale l, String format, Object... args) {
        dist.printf(l, format, args);
        return source.printf(l, format, args);
    }

    public PrintStream printf(String format, Object... args) {
        dist.printf(format, args);
        return source.printf(format, args);
    }

    public void println() {
        dist.println();
        source.println();
    }

    public void println(boolean x) {
        dist.println(x);
        source.println(x);
    }

    public void println(char x) {
        dist.println(x);
        source.println(x);
    }

    public void println(char[] x) {
        dist.println(x);
        source.println(x);
    }

    public void println(double x) {
        dist.println(x);
        source.println(x);
    }

    public void println(float x) {
        dist.println(x);
        source.println(x);
    }

    public void println(int x) {
        dist.println(x);
        source.println(x);
    }

    public void println(long x) {
        dist.println(x);
        source.println(x);
    }

    public void println(Object x) {
        dist.println(x);
        source.println(x);
    }

    public void println(String x) {
        dist.println(x);
        source.println(x);
    }

    public String toString() {
        return source.toString();
    }

    /**
     * Raw bytes are copied to both streams unchanged, with no character encoding applied.
     */
    public void write(byte[] buf, int off, int len) {
        dist.write(buf, off, len);
        source.write(buf, off, len);
    }

    public void write(byte[] b) throws IOException {
        dist.write(b);
        source.write(b);
    }

    public void write(int b) {
        dist.write(b);
        source.write(b);
    }

}
