package com.cydetec.common.log;

import android.util.Log;

import com.cydetec.common.log.internal.util.LogFileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SDKs' logger: writes to logcat and, once LogSdk is initialised, appends each line at or above
 * the dependency's file level to the current log file, so the files can be zipped and uploaded.
 * A message with arguments is formatted with String.format.
 */
public final class Logg {
    /**
     * Used only inside the synchronized writeToFile, since SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Null before the first file line and after getAndSwitchLogFiles; the next line then opens a
     * new file.
     */
    private static Writer sWriter;
    private static File sCurrentFile;

    private Logg() {
    }

    public static void d(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, null, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, null, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, null, args);
    }

    /**
     * A Throwable argument selects this overload over the varargs one, so the stack trace is
     * appended.
     */
    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, null, args);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr, Object... args) {
        // msg is a format string only when args are given; a stray % with no args is logged as is.
        // A format that does not match args throws to the caller.
        String text = msg == null ? "null" : (args != null && args.length > 0 ? String.format(msg, args) : msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        // Logcat gets the line before LogSdk.init or in debug; in release after init, only the
        // file gets it.
        if (LogSdk.getDependency() == null || LogSdk.getDependency().isDebug()) {
            Log.println(level, tag, text);
        }
        writeToFile(level, tag, text);
    }

    private static synchronized void writeToFile(int level, String tag, String text) {
        // Example: with file level Log.WARN (5), DEBUG (3) and INFO (4) lines are dropped.
        if (LogSdk.getDependency() == null || level < LogSdk.getDependency().getFileLogLevel()) {
            return;
        }
        try {
            if (sWriter == null) {
                File dir = LogFileUtil.getLogDir(LogSdk.getContext());
                if (dir == null) {
                    return;
                }
                // One file per writer, named by its open time in ms; append mode extends a file of
                // the same name instead of truncating it.
                sCurrentFile = new File(dir, "log_" + System.currentTimeMillis() + ".txt");
                sWriter = new FileWriter(sCurrentFile, true);
            }
            // Priority letter: VERBOSE (2) gives 'V', ERROR (6) 'E', ASSERT (7) 'A'; max keeps
            // lower values at 'V'. Lines stay buffered until flush or close.
            sWriter.write(TIME.format(new Date()) + ' ' + "VDIWEA".charAt(Math.max(0, level - 2)) + '/' + tag + ": " + text + '\n');
        } catch (IOException e) {
            // Goes straight to Log, since going through Logg would call writeToFile again.
            Log.w("Logg", "write log file failed", e);
        }
    }

    /** Writes buffered lines to the current file. */
    public static synchronized void flushLogFiles() {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException e) {
                Log.w("Logg", "flush failed", e);
            }
        }
    }

    /**
     * Closes the current file and returns every log file written so far; the next line starts a
     * new file, so the returned ones can be zipped and deleted. Null when there is no log dir.
     */
    public static synchronized List<File> getAndSwitchLogFiles() {
        // Closing flushes buffered lines, so the returned files are complete.
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
            sCurrentFile = null;
        }
        File dir = LogFileUtil.getLogDir(LogSdk.getContext());
        if (dir == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        // Every file in the dir, including those of earlier processes; a failed listing gives an
        // empty list.
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isFile()) {
                    files.add(f);
                }
            }
        }
        return files;
    }
}
