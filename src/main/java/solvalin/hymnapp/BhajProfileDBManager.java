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
 * Opens the profile database, first copying the bundled asset file into the app's databases folder
 * when none exists.
 */
public class BhajProfileDBManager extends SQLiteOpenHelper{

	public static final String TAG = "BhajProfileDBManager";

	// Database version.
	public static final int DB_Version = 1;

	// Database path and name.
	private static String DB_PATH = "";
	/**
	 * Must match the name used by BhajProfileDBAdapter and the asset file, since both open the
	 * same file.
	 */
	private static String DB_NAME = "bhajprofile.db";

	// SQLiteDatabase instance and context:
	private static SQLiteDatabase myDB;
	private final Context myContext;

	//Constructor
	BhajProfileDBManager(Context context) {
		super(context, DB_NAME,null,DB_Version);
		this.myContext = context;

		//determine the path to the device folder where databases should be stored
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			// The path is static and overwritten on each construction; both branches point to the
			// app's own databases folder.
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		}
		else
		{
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG,"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// onCreate is empty, so an upgrade keeps the existing file as is.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	//Copies the bundled database into the databases folder if it is not there yet.

	public void createDataBase() throws IOException{
		// An existing file is never replaced, so a newer bundled asset is not copied over an
		// installed database.
		if (checkDataBase()) {
			// database exists, do nothing.
		} else {
			this.copyDataBase();
		}
	}

	//Check whether the default database exists and returns a boolean value.

	private boolean checkDataBase(){
		File dbPath = myContext.getDatabasePath(DB_NAME);
		if(dbPath.exists()){
			return true;
		}else {
			return false;
		}
	}

	//Copies the database from the assets folder to the databases folder

	private void copyDataBase() throws IOException{
		RepairDB.copyFromAssets(myContext, DB_NAME, new File(DB_PATH + DB_NAME));
	}

	//Open the database for access
	public SQLiteDatabase openDataBase() throws SQLException {
		myDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}

	@Override
	public synchronized void close() {
		// The opened handle is static, so closing one manager closes the database shared by every
		// instance.
		if (myDB != null)
			myDB.close();
		super.close();
	}

	public boolean databaseExist(){
		File dbFile = new File(DB_PATH+DB_NAME);
		return dbFile.exists();
	}
}
