/*
 * Makes sure the prebuilt content database file is in the app's databases folder, copying it
 * through RepairDB when it is missing, and opens it directly by path. The constructor has to run
 * first, because it sets the static DB_PATH that the copy, the open and databaseExist all build
 * on. openDataBase opens the file read-write without creating it, so createDataBase must have put
 * the file in place before that.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class InnerKarmaContentDBManager extends SQLiteOpenHelper
{

    public static final String TAG = "DatabaseHelper";

    /**
     * Static and written by each constructor call, so every instance shares the last path that was
     * set.
     */
    private static String DB_PATH = "";

    public static final int DB_Version = 1;

    private static String DB_NAME = "solvalin_content_data.db";

    /**
     * Static, so close() closes only the handle from the most recent openDataBase call on any
     * instance.
     */
    private static SQLiteDatabase myDB;

    private final Context myContext;


    InnerKarmaContentDBManager(Context context)
    {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;

        // On older releases the folder path is built by hand from the package name instead of
        // being taken from ApplicationInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Tables come with the database copied from assets.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        onCreate(db);
    }

    public void createDataBase() throws IOException
    {
        boolean dbExist = checkDataBase();

        if (!dbExist)
        {
            copyDataBase();
        }
    }

    /**
     * Checks the path the framework reports, while the copy and the open use DB_PATH.
     */
    private boolean checkDataBase()
    {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException
    {
        RepairDB.copyFromAssets(myContext, DB_NAME, new File(DB_PATH + DB_NAME));
    }

    public SQLiteDatabase openDataBase() throws SQLException
    {
        String myPath = DB_PATH + DB_NAME;

        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        return myDB;
    }

    @Override
    public synchronized void close()
    {
        if (myDB != null)
        {
            myDB.close();
        }

        super.close();
    }

    public boolean databaseExist()
    {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

}
