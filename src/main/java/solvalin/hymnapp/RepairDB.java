package solvalin.hymnapp;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts every bundled database in place before any screen opens it. Only missing files are copied
 * from the assets, so data written by an update is kept.
 */
public class RepairDB {

    private static final String BHAJAN_DB = "solvalin_bhajans.db";

    private final Context context;

    public RepairDB(Context context) {
        this.context = context;
    }

    /**
     * An IOException in any step skips the steps after it and is only logged. Files that are still
     * missing are copied on a later call.
     */
    public void RepairNow() {
        try {
            new InnerkarmaQuoteDBManager(context).createDataBase();
            new InnerKarmaContentDBManager(context).createDataBase();
            new BhajProfileDBManager(context).createDataBase();
            // solvalin_bhajans.db has no manager of its own.
            File bhajans = context.getDatabasePath(BHAJAN_DB);
            if (!bhajans.exists()) {
                copyFromAssets(context, BHAJAN_DB, bhajans);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset called name to target, making its folder first (a fresh install has no
     * databases folder). A failed copy removes the partial file, which would otherwise count as
     * in place, so the next launch copies it again.
     */
    static void copyFromAssets(Context context, String name, File target) throws IOException {
        // The asset is opened before anything is created, so a missing asset leaves no file or
        // folder behind.
        InputStream in = context.getAssets().open(name);
        target.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // The asset is copied in 1 KB chunks, so the whole database is never held in memory.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            // out is null when the target could not be opened. Only the asset stream is closed
            // then.
            if (out != null)
                out.close();
            in.close();
        }
    }
}
