/*
 * Wraps one SQLite database with insert, delete, update and query helpers over four tables:
 * contact public keys, settings, shared-number timestamps and cached text. openReadable or
 * openWritable must run first, because they create the DatabaseOpenHelper and set the database
 * field that every other method uses. close releases the database through that helper. Reads match
 * phone numbers with a LIKE suffix pattern, while deletes compare for equality.
 */
package com.calletix.pgpsmslite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;

public class DatabaseAccess implements Store
{
	private DatabaseOpenHelper openHelper;
	private SQLiteDatabase database;
	
	private Context context;
	
	public DatabaseAccess(Context context)
	{
		this.context = context;
	}
	
	// insert entry to the Shared table in the database
	public long insertShared(String phoneNumber, Long time)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("Time", time.toString());
		initialValues.put("PhoneNumber", phoneNumber);
		// Time is stored as decimal text, so 12345 becomes "12345", which getSharedEntries parses
		// back with Long.valueOf. The return is the new row ID, or -1 if the insert fails.
		return database.insert("SHARED_TABLE", null, initialValues);
	}
	
	public long insertPublicKey(String phoneNumber, String publicKey)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("PhoneNumber", phoneNumber);
		initialValues.put("PublicKey", publicKey);
		return database.insert("PHONENUMBER_KEY_TABLE", null, initialValues);
	}

	public Store openReadable()
	{
		// öffnet nur lesbar
		openHelper = new DatabaseOpenHelper(this, context, "PGP_SMS_DB", null, 6);                 
		database = openHelper.getReadableDatabase();
		return this;
	}
	
	public void deletePublicKey(String phoneNumber)
	{
		String where = "PhoneNumber = ?";
		// This is an exact match, unlike the suffix match in getPublicKey, so a stored number that
		// only ends with the argument is kept.
		database.delete("PHONENUMBER_KEY_TABLE", where, new String[] {String.valueOf(phoneNumber)});              
	}

	public long updateSetting(String setting, String value)
	{
		String where = "Setting = ?";
		
		ContentValues newValues = new ContentValues();
		newValues.put("Value", value);
		
		// Returns how many rows changed. If no row has this Setting name it returns 0 and adds
		// nothing, so settings depend on the rows seeded by DatabaseOpenHelper.
		return database.update("SETTINGS_TABLE", newValues, where, new String[] {String.valueOf(setting)});
	}
	
	public Store openWritable()
	{
		// öffnet les- und schreibbar
		openHelper = new DatabaseOpenHelper(this, context, "PGP_SMS_DB", null, 6);                 
		database = openHelper.getWritableDatabase();
		return this;
	}
	
	public void deleteShared(String phoneNumber)
	{
		String where = "PhoneNumber = ?";
		database.delete("SHARED_TABLE", where, new String[] {String.valueOf(phoneNumber)});
	}

	public long insertCacheText(String phoneNumber, String cacheText)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("PhoneNumber", phoneNumber);
		initialValues.put("CacheText", cacheText);
		return database.insert("CDMA_CACHE", null, initialValues);
	}
	
	public String getPublicKey(String phoneNumber)
	{
		System.out.println("phoneNr:" + phoneNumber);
		String where = "PhoneNumber LIKE ?";
		String[] from = {"PublicKey"};	
		String pubKey = "";

		// The pattern "%" + phoneNumber matches every stored number that ends with the argument,
		// so stored "+4912345" matches an argument of "12345".
		Cursor cursor = database.query("PHONENUMBER_KEY_TABLE", from, where, new String[] {"%" + phoneNumber}, null, null, null);
		int keyColumn = cursor.getColumnIndex("PublicKey");
		cursor.moveToFirst();

		while (cursor.isAfterLast() == false)
		{
			// All matching keys are joined with no separator, and with no match the result is the
			// empty string.
			pubKey += cursor.getString(keyColumn);
			cursor.moveToNext();
		}
		
		cursor.close();
		return pubKey;
	}

	public void close()
	{
		// Closing the helper closes the database it opened, but the database field still refers to
		// it, so the next query needs a fresh open first.
		openHelper.close();
	}

	public int deleteAllShared()
	{
		return database.delete("SHARED_TABLE", null, null);
	}
	
	public String getSetting(String setting)
	{
		String where = "Setting LIKE ?";
		String[] from = {"Value"};
		String settingValue = "";

		Cursor cursor = database.query("SETTINGS_TABLE", from, where, new String[] {"%" + setting}, null, null, null);
		int valueColumn = cursor.getColumnIndex("Value");
		cursor.moveToFirst();
		
		while (cursor.isAfterLast() == false)
		{
			// Each value is followed by a newline, so one stored "true" comes back as "true\n",
			// and two matching rows give two lines.
			settingValue += cursor.getString(valueColumn) + "\n";
			cursor.moveToNext();
		}
		
		cursor.close();
		return settingValue;
	}

	public String getPhoneNumbers()
	{
		String[] from = {"PhoneNumber"};	
		String phoneNr = "";

		Cursor cursor = database.query("PHONENUMBER_KEY_TABLE", from, null, null, null, null, null);
		int phoneNrColumn = cursor.getColumnIndex("PhoneNumber");
		cursor.moveToFirst();

		while (cursor.isAfterLast() == false)
		{
			// Returns one number per line with a trailing newline, and the empty string when the
			// table has no rows.
			phoneNr += cursor.getString(phoneNrColumn)+"\n";
			cursor.moveToNext();
		}
		
		cursor.close();
		return phoneNr;
	}
	
	public String getCacheText(String phoneNumber)
	{
		String where = "PhoneNumber LIKE ?";
		String[] from = {"CacheText"};	
		String cacheText = "";
		Cursor cursor = database.query("CDMA_CACHE", from, where, new String[] {"%" + phoneNumber}, null, null, null);
		int cacheTextColumn = cursor.getColumnIndex("CacheText");
		
		cursor.moveToFirst();

		while (cursor.isAfterLast() == false)
		{
			cacheText += cursor.getString(cacheTextColumn);
			cursor.moveToNext();
		}
		System.out.println(cacheText);
		cursor.close();
		return cacheText;
	}

	// get entries from the database
	public ArrayList<Pair<String,Long>> getSharedEntries()
	{
		ArrayList<Pair<String,Long>> entries = new ArrayList<Pair<String,Long>>();

		String[] from = {"PhoneNumber", "Time"};
		
		Cursor cursor = database.query("SHARED_TABLE", from, null, null, null, null, null);
		int phoneNumberColumn = cursor.getColumnIndex("PhoneNumber");
		int timeColumn = cursor.getColumnIndex("Time");
		cursor.moveToFirst();

		while (cursor.isAfterLast() == false)
		{
			String currentPhoneNumber = cursor.getString(phoneNumberColumn);
			// Time is read back as text and parsed, so a value that is not a decimal integer
			// throws NumberFormatException here.
			Long currentTime = Long.valueOf(cursor.getString(timeColumn));
			
			// add to list
			entries.add(new Pair<String,Long>(currentPhoneNumber, currentTime));
			cursor.moveToNext();
		}

		cursor.close();
		return entries;
	}
	
	// delete saved text for targeted phone number
	public void deleteCacheText(String phoneNumber)
	{
			String where = "PhoneNumber = ?";
			database.delete("CDMA_CACHE", where, new String[] {String.valueOf(phoneNumber)});
	}
}
