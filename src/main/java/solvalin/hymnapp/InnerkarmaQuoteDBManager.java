package solvalin.hymnapp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Prepares solvalin_quotes.db by copying the prebuilt file out of the app assets. It also opens
 * that file directly by its path.
 */
public class InnerkarmaQuoteDBManager extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";


    // The Android's default system path of your application database.
    private static String DB_PATH = "";

    private static String DB_NAME = "solvalin_quotes.db";

    private static SQLiteDatabase myDB;

    private final Context myContext;


    public static final int DB_Version = 1;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    InnerkarmaQuoteDBManager(Context context) {

        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
        // From API 17 on, the data directory comes from ApplicationInfo. Older versions build it
        // from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }

    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    // Method is called during an upgrade of the database, e.g. if you increase
    // the database version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // onCreate does nothing, so this neither drops nor rebuilds anything, whatever the log
        // message says.
        onCreate(db);
    }

    public void createDataBase() throws IOException {

        // If database not exists copy it from the assets

        boolean mDataBaseExist = checkDataBase();
        // The copy happens only when no file exists yet, so an existing database is never
        // overwritten by the asset.
        if (!mDataBaseExist) {
            copyDataBase();
        }

    }

    // Check that the database file exists in the app's databases directory
    private boolean checkDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }
    // Copies your database to your device internal storage

    private void copyDataBase() throws IOException {
        RepairDB.copyFromAssets(myContext, DB_NAME, new File(DB_PATH + DB_NAME));
    }

    public SQLiteDatabase openDataBase() throws SQLException {

        // Open the database
        String myPath = DB_PATH + DB_NAME;
        // Fails with an exception if the file has not been copied yet, so createDataBase must run
        // first.
        myDB = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        return myDB;

    }

    @Override
    public synchronized void close() {

        // Closes both the directly opened handle and any handle this helper opened itself.
        if (myDB != null)
            myDB.close();
        super.close();

    }

    /**
     * Checks the path built in the constructor, whereas checkDataBase asks
     * Context.getDatabasePath.
     */
    public boolean databaseExist() {
        File file = new File(DB_PATH + DB_NAME);
        if (file.exists())
            return true;
        else
            return false;
    }

}
