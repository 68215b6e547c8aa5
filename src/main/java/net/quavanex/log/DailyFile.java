/*
 * Output stream that appends bytes to a log file in a fixed directory, named by type and current
 * date through DailyNameFactory, and switches files when the date changes. Nothing is opened at
 * construction: the first write calls changeFile, which closes any previous stream and opens the
 * new file in append mode behind a 1024-byte buffer. Write, flush, close and the file switch are
 * synchronized on the instance. Only write(int) is overridden, so array writes reach it one byte
 * at a time.
 */
package net.quavanex.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyFile extends OutputStream {

    private OutputStream output;
    private String currDate;
    private File directory;
    private String type;

    /**
     * Flushes and closes the open file when the object is collected, so bytes still in the buffer
     * are written even without an explicit close.
     */
    protected void finalize() throws Throwable {
        flush();
        close();
        super.finalize();
    }

    /**
     * A missing directory is created; a path that exists as a regular file, or cannot be created,
     * fails the isDirectory check and throws.
     */
    public DailyFile(File file, String type) {
        if (file == null) {
            throw new IllegalArgumentException("file must not null");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file.isDirectory()) {
            throw new IllegalArgumentException("file must directory");
        }
        directory = file;
        this.type = type;
    }

    public synchronized void close() throws IOException {
        super.close();
        if (output != null) {
            output.close();
        }
    }

    public synchronized void flush() throws IOException {
        super.flush();
        if (output != null) {
            output.flush();
        }
    }

    public synchronized void write(int b) throws IOException {
        if (requiredChange()) {
            changeFile();
        }
        if (output != null) {
            output.write(b);
        }
    }

    private boolean requiredChange() {
        // With no date recorded or no open stream, the next write must open a file.
        if (currDate == null || output == null) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (sdf.equals(currDate)) {
            return false;
        } else {
            return true;
        }
    }

    private synchronized void changeFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Returns early when the file for today's date is already open, so repeated calls on the
        // same day keep the current stream.
        if (currDate != null && currDate.equals(sdf.format(new Date()))) {
            return;
        }

        // The previous stream is flushed and closed before the field is replaced, so its buffered
        // bytes are not left behind.
        if (currDate != null && output != null) {
            output.flush();
            output.close();
        }
        String fileName = DailyNameFactory.createName(type);
        fileName = directory.getAbsolutePath() + File.separatorChar + fileName;
        FileOutputStream fileOutput = new FileOutputStream(fileName, true);
        BufferedOutputStream boutput = new BufferedOutputStream(fileOutput, 1024);
        this.output = boutput;
        // The date is recorded only after the file opens; if opening throws, currDate stays
        // unchanged and the next write tries again.
        currDate = sdf.format(new Date());
    }
}
