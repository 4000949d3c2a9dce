/*
 * Makes sure the almanac database file exists before a queued query runs, doing the work on its
 * own thread. While it holds the lock on the shared LunarDatabase instance, it checks the target
 * file's length and, when needed, unpacks the bundled zip asset into the cache's db directory. It
 * then calls the job's execute on this same background thread.
 */
package app.lunar.query;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压线程
 */
public final class DbExtractThread extends Thread {
    public final File dbFile;
    public final LunarJob task;
    public final Context context;

    @Override
    public void run() {
        // Serializes extraction between threads, so a thread that waited here finds the file
        // already complete and goes straight to the job.
        synchronized (LunarDatabase.instance) {
            if (dbFile.exists() && dbFile.length() == 10736640L) {
                if (task != null) task.execute();
                return;
            }
            try {
                File dbDir = new File(context.getExternalCacheDir(), "db");
                if (!dbDir.exists()) dbDir.mkdirs();
                InputStream assets = context.getAssets().open("run.dll");
                ZipInputStream zipInputStream = new ZipInputStream(assets);
                ZipEntry entry;
                String entryName;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    entryName = entry.getName();
                    if (!entryName.contains("MACOSX")) {
                        LunarDatabase.extract(new File(dbDir, entryName), zipInputStream);
                        zipInputStream.closeEntry();
                    }
                }
                assets.close();
                zipInputStream.close();
                // A null job means the thread only extracts.
                if (task == null) return;
                task.execute();
            } catch (Exception ex) {
                // 解压或查询失败时忽略
            }
        }
    }

    public DbExtractThread(File dbFile, LunarJob task, Context context) {
        this.dbFile = dbFile;
        this.task = task;
        this.context = context;
    }
}
