/*
 * Sends warnings to Logcat and also buffers them as text lines for files under logDir. configure
 * must run first to set logDir and the file prefix; while logDir is null, warn reaches only
 * Logcat. writeLog formats each line into the shared pendingLogs vector. Once 50 lines build up,
 * flush hands a copy to an AsyncTask that calls writeLogs, which writes each batch to a new
 * numbered file. writePending writes the buffer on the calling thread instead.
 */
package com.lormetor.video.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lormetor.video.core.Env;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public final class Trace {
    public static String logDir;
    public static String filePrefix;
    private static String tagFilter;
    private static int levelFilter;
    /**
     * Counter shared by every batch; it is incremented before each file name is built and stays in
     * the range 1 to 999.
     */
    private static int fileIndex;
    private static final Vector<String> pendingLogs = new Vector<String>();
    private static final Date date = new Date();
    private static final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.US);

    static {
        // -1 means no level filter, so every priority passes writeLog's check.
        Trace.levelFilter = -1;
    }

    public static void configure(final String logDir, final boolean fileNameOnProcessName) {
        Trace.logDir = logDir;
        if (fileNameOnProcessName) {
            // Prefix log files with the process name's hash; negative hashes get a double underscore
            final int hashCodeVal = ((Env.processName != null) ? Env.processName.hashCode() : 0);
            // Example: hash 123 gives "123_", hash -123 gives "123__", and a zero hash or a
            // missing process name gives an empty prefix.
            if (hashCodeVal > 0) {
                Trace.filePrefix = String.valueOf(hashCodeVal) + "_";
            }
            else if (hashCodeVal < 0) {
                Trace.filePrefix = String.valueOf(Math.abs(hashCodeVal)) + "__";
            }
            else {
                Trace.filePrefix = "";
            }
        }
        else {
            Trace.filePrefix = "";
        }
    }

    public static void warn(final String tag, final String msg) {
        Trace.warn(tag, msg, null);
    }

    public static void warn(final String tag, final String msg, final Throwable tr) {
        Log.w(tag, msg, tr);
        if (Trace.logDir != null) {
            writeLog(5, tag, msg, tr);
        }
    }

    private static void writeLog(final int priority, final String tag, final String text, final Throwable tr) {
        // Both filters match exactly: a set tagFilter keeps only that tag, and a levelFilter other
        // than -1 keeps only that one priority, not it and those above it.
        if ((Trace.tagFilter != null && !Trace.tagFilter.equals(tag)) || (-1 != Trace.levelFilter && Trace.levelFilter != priority)) {
            return;
        }
        Trace.date.setTime(Utils.now());
        final StringBuilder logSb = new StringBuilder(Trace.dateFormat.format(Trace.date));
        logSb.append(' ');
        // Priorities 2 to 6 are the android.util.Log constants VERBOSE to ERROR and each becomes
        // one letter; any other value is marked 'O'.
        switch (priority) {
            case 2: {
                logSb.append('V');
                break;
            }
            case 3: {
                logSb.append('D');
                break;
            }
            case 4: {
                logSb.append('I');
                break;
            }
            case 5: {
                logSb.append('W');
                break;
            }
            case 6: {
                logSb.append('E');
                break;
            }
            default: {
                logSb.append('O');
                break;
            }
        }
        // A finished line reads like "MM-dd HH:mm:ss:SSS W/tag(pid): message", then any stack
        // trace, then CRLF.
        logSb.append('/').append(tag).append('(').append(android.os.Process.myPid()).append("): ");
        if (!TextUtils.isEmpty(text)) {
            logSb.append(text);
        }
        if (tr != null) {
            logSb.append(Log.getStackTraceString(tr));
        }
        logSb.append("\r\n");
        Trace.pendingLogs.add(logSb.toString());
        // Reaching 50 buffered lines starts a background write, so callers of warn do not wait on
        // file I/O.
        if (Trace.pendingLogs.size() >= 50) {
            flush();
        }
    }

    static void writeLogs(final Vector<String> logs) {
        BufferedOutputStream bos = null;
        try {
            // Skip writing when the log dir is on external storage that is not mounted
            if (SdCardUtils.isOnExternalStorage(Trace.logDir) && !SdCardUtils.isMounted()) {
                return;
            }
            final File dir = new File(Trace.logDir);
            // A plain file sitting at the directory's path is deleted so the directory can be
            // created in its place.
            if (dir.exists()) {
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }
            }
            else {
                dir.mkdirs();
            }
            // The index wraps from 999 back to 1, so 0 is never used and names keep three digits.
            if (++Trace.fileIndex >= 1000) {
                Trace.fileIndex = 1;
            }
            final String fileName = buildFileName(Trace.filePrefix, Trace.fileIndex);
            final File logFile = new File(dir, fileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // The stream is opened without append, so a file with a repeated name is overwritten.
            bos = new BufferedOutputStream(new FileOutputStream(logFile));
            final Iterator<String> iterator = logs.iterator();
            while (iterator.hasNext()) {
                bos.write(iterator.next().getBytes());
            }
        }
        catch (Throwable t) {
            Log.w("Meshing.Trace", "Failed to save cached logs", t);
        }
        finally {
            if (bos != null) {
                IOUtils.closeQuietly(bos);
            }
            // Clearing happens in finally, so the batch is dropped whether it was written, skipped
            // for unmounted storage, or failed.
            logs.clear();
        }
    }

    public static void flush() {
        if (Trace.pendingLogs.size() > 0) {
            // Copying and then clearing lets callers keep adding lines while the background task
            // writes its own copy.
            final Vector<String> logs = (Vector<String>)Trace.pendingLogs.clone();
            Trace.pendingLogs.clear();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(final Void... params) {
                    Trace.writeLogs(logs);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public static void writePending() {
        // Writes the live buffer on the calling thread; the finally block in writeLogs empties it
        // afterward.
        writeLogs(Trace.pendingLogs);
    }

    public static String buildFileName(final String filePrefix, final int fileIndex) {
        return buildFileName(filePrefix, fileIndex, false);
    }

    public static String buildFileName(final String filePrefix, final int fileIndex, final boolean fullPath) {
        final long timestamp = Utils.now();
        // The long timestamp supplies month, day, hour, minute and second, and the index is padded
        // to three digits. Prefix "12_" with index 7 gives a name shaped like
        // "12_MMdd_HHmmss_007.txt".
        String log = String.format("%s%tm%td_%tH%tM%tS_%03d.txt", filePrefix, timestamp, timestamp, timestamp, timestamp, timestamp, fileIndex);
        if (fullPath) {
            // With logDir still null, the result starts with "null/".
            log = Trace.logDir + "/" + log;
        }
        return log;
    }
}
