package com.calletix.pgpsmslite.database;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Process-wide entry point for all stored data. initDatabase must run before any other method, or
 * dbAccess is null.
 */
public class DatabaseManager
{
	// singleton
	private static DatabaseManager instance = null;
	/**
	 * Lazily creates the single instance; every later call returns that same object.
	 */
	public static DatabaseManager getInstance()
	{
		if (instance == null)
		{
			instance = new DatabaseManager();
			return instance;
		}
		else
		{
			return instance;
		}
	}
	
	private DatabaseAccess dbAccess;
	
	// init
	public void initDatabase(Context context)
	{
		// Replaces any earlier access object, so calling this again is harmless.
		this.dbAccess = new DatabaseAccess(context);
	}
	
	// delete public key for one phone number
	public void removePublicKey(String phoneNumber)
	{
		// Every method opens, does its work and closes again, so no connection stays open between
		// calls.
		dbAccess.openWritable();
		dbAccess.deletePublicKey(phoneNumber);
		dbAccess.close();
	}
	
	// saves public key in database
	public void savePublicKey(String phoneNumber, String publicKey)
	{
		dbAccess.openWritable();
		
		// aufräumen
		dbAccess.deletePublicKey(phoneNumber);
		// The delete before the insert keeps at most one row per exact phone number.
		dbAccess.insertPublicKey(phoneNumber, publicKey);
		dbAccess.close();
	}
	
	// loads phoneNumbers
	public String getPhoneNumbers()
	{
		dbAccess.openReadable();
		
		// Newline-separated with a trailing newline, e.g. "123\n456\n"; an empty table gives "".
		String phoneNumbers = dbAccess.getPhoneNumbers();
		dbAccess.close();
		return phoneNumbers;
	}
	
	// loads public key for one phone number
	public String getPublicKey(String phoneNumber)
	{
		dbAccess.openReadable();
		String pubKey = dbAccess.getPublicKey(phoneNumber);
		dbAccess.close();
		return pubKey;
	}
	
	// enable cdma users by storing their last phonenumber and text
	public void storeCacheText(String phoneNumber, String cacheText)
	{
		dbAccess.openWritable();
		
		dbAccess.deleteCacheText(phoneNumber);
		// Replaces the previous text, so only the latest text per exact number is kept.
		dbAccess.insertCacheText(phoneNumber, cacheText);
		dbAccess.close();
	}
	
	// returns an arraylist of time-stamped entries of the shared table
	public ArrayList<Pair<String,Long>> getSharedEntries()
	{
		dbAccess.openReadable();
		
		ArrayList<Pair<String,Long>> sharedEntries = dbAccess.getSharedEntries();
		dbAccess.close();
		return sharedEntries;
	}
	
	// sets the Autoshare setting to the desired value
	public void setAutoshare(String value)
	{
		dbAccess.openWritable();
		// Only updates an existing row; onCreate and onUpgrade seed the setting rows.
		dbAccess.updateSetting("Autoshare", value);
		dbAccess.close();
	}
	
	// returns the stored Autoshare setting
	public String getAutoshare()
	{
		dbAccess.openReadable();
		// Comes back with a trailing newline, e.g. "true\n", so compare after trimming.
		String autoshare = dbAccess.getSetting("Autoshare");
		dbAccess.close();
		return autoshare;
	}
	
	public void setLiDate(String value)
	{
		dbAccess.openWritable();
		dbAccess.updateSetting("LiDate", value);
		dbAccess.close();
	}
	
	public String getLiDate()
	{
		dbAccess.openReadable();
		String liDate = dbAccess.getSetting("LiDate");
		dbAccess.close();
		return liDate;    
	}
	
	// call this method to record the specified phone number 
	// in the shared table with the current time
	public void recordShared(String phoneNumber)
	{
		// Milliseconds since the epoch; stored as text and parsed back by getSharedEntries.
		Long time = System.currentTimeMillis();
		
		dbAccess.openWritable();
		
		// clean up
		dbAccess.deleteShared(phoneNumber);
		
		dbAccess.insertShared(phoneNumber, time);
		
		dbAccess.close();
	}
	
	// wipes out all entries in the Shared table
	public void clearSharedEntries()
	{
		dbAccess.openWritable();
		dbAccess.deleteAllShared();
		dbAccess.close();
	}
	
	public void setLeet(String value)
	{
		dbAccess.openWritable();
		dbAccess.updateSetting("leet", value);
		dbAccess.close();
	}
	
	public String getLeet()
	{
		dbAccess.openReadable();
		String leet = dbAccess.getSetting("leet");
		dbAccess.close();
		return leet;
	}
	
	// retrieve an earlier saved text, if any for user identified by phone number
	public String getCacheText(String phoneNumber)
	{
		dbAccess.openReadable();
		String cacheText = dbAccess.getCacheText(phoneNumber);
		dbAccess.close();
		return cacheText;
	}
	
	// delete saved text for targeted phone number
	public void deleteCacheText(String phoneNumber)
	{
		dbAccess.openWritable();
		dbAccess.deleteCacheText(phoneNumber);
		dbAccess.close();
	}
}
