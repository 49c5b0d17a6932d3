package vcc.viv.ads.bin;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The SDK's logger. Messages go to logcat under the tag, and to a file in the temporary folder
 * when writing to file is on. Only the selected levels are printed.
 */
public class AdsLogger {
    public enum Level {
        verbose, debug, info, warning, error
    }

    private static AdsLogger instance;
    private boolean log = true;
    private boolean writeFile = false;
    private String tag = "AdsLogger";
    private Set<Level> levels = EnumSet.allOf(Level.class);

    public AdsLogger() {
    }

    public static AdsLogger getInstance() {
        if (instance == null) {
            instance = new AdsLogger();
        }
        return instance;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    /**
     * Prints the given level and every level above it.
     */
    public void setLevel(Level level) {
        levels = EnumSet.range(level, Level.error);
    }

    /**
     * With select on, prints exactly the listed levels; otherwise the first one and above.
     */
    public void setLevel(boolean select, Level... list) {
        if (select) {
            levels = EnumSet.noneOf(Level.class);
            levels.addAll(Arrays.asList(list));
        } else {
            setLevel(list[0]);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWriteFile(boolean writeFile) {
        this.writeFile = writeFile;
    }

    /**
     * Unregistering is the manager's: the logger holds no callbacks.
     */
    public void callbackUnregister(String id) {
    }

    public void info(String message) {
        print(Level.info, message);
    }

    public void debug(String message) {
        print(Level.debug, message);
    }

    public void warning(String message) {
        print(Level.warning, message);
    }

    public void error(String message) {
        print(Level.error, message);
    }

    private void print(Level level, String message) {
        if (!log || !levels.contains(level)) return;
        String text = String.valueOf(message);
        int priority = level == Level.error ? Log.ERROR : level == Level.warning ? Log.WARN : level == Level.info ? Log.INFO : Log.DEBUG;
        Log.println(priority, tag, text);
        if (writeFile) {
            try (FileWriter writer = new FileWriter(new File(System.getProperty("java.io.tmpdir"), tag + ".log"), true)) {
                writer.write(level + " " + text + "\n");
            } catch (IOException e) {
                Log.w(tag, e.getMessage());
            }
        }
    }
}
