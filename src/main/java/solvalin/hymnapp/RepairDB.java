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

    public void RepairNow() {
        // The hymns' copy below writes straight into the databases folder, which a new install lacks.
        context.getDatabasePath(BHAJAN_DB).getParentFile().mkdirs();
        try {
            new InnerkarmaQuoteDBManager(context).createDataBase();
            new InnerKarmaContentDBManager(context).createDataBase();
            new BhajProfileDBManager(context).createDataBase();
            // solvalin_bhajans.db has no manager of its own.
            File bhajans = context.getDatabasePath(BHAJAN_DB);
            if (!bhajans.exists()) {
                InputStream in = context.getAssets().open(BHAJAN_DB);
                OutputStream out = new FileOutputStream(bhajans);
                byte[] buffer = new byte[1024];
                int length;
                try {
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    // A partial file would count as in place, so the next launch copies it again.
                    bhajans.delete();
                    throw e;
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
