/*
 * Creates and migrates the SQLite schema used by DatabaseAccess. onCreate builds all four tables
 * and seeds the three settings rows for a new database, while onUpgrade adds only what older
 * versions lack.
 */
package com.calletix.pgpsmslite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper
{
	final DatabaseAccess owner;

	public DatabaseOpenHelper(DatabaseAccess owner, Context context, String name,	SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table PHONENUMBER_KEY_TABLE (PhoneNumber VARCHAR(25) not null, PublicKey text not null);");
		db.execSQL("create table SETTINGS_TABLE (Setting VARCHAR(25) not null, Value text not null);");
		db.execSQL("create table SHARED_TABLE (PhoneNumber VARCHAR(25) not null, Time text not null);");
		// These seeded rows are needed because updateSetting only updates and never inserts, so a
		// setting missing here could never be stored.
		db.execSQL("INSERT INTO SETTINGS_TABLE VALUES ('Autoshare', 'true');");
		db.execSQL("INSERT INTO SETTINGS_TABLE VALUES ('leet', '0');");
		db.execSQL("INSERT INTO SETTINGS_TABLE VALUES ('LiDate', '0');");
		db.execSQL("create table CDMA_CACHE (PhoneNumber VARCHAR(25) not null, CacheText text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Each step from the one after oldVersion on runs, so an old database gets all it lacks.
		if (oldVersion < 2){
			db.execSQL("create table SETTINGS_TABLE (Setting VARCHAR(25) not null, Value text not null);");
			db.execSQL("INSERT INTO SETTINGS_TABLE VALUES ('Autoshare', 'true');");
		}
		// A database at version 1 passes every check here, so one upgrade runs all five steps in
		// order. The settings inserts rely on SETTINGS_TABLE from the first step.
		if (oldVersion < 3){
			db.execSQL("create table SHARED_TABLE (PhoneNumber VARCHAR(25) not null, Time text not null);");
		}
		if (oldVersion < 4){
			db.execSQL("INSERT INTO SETTINGS_TABLE VALUES ('leet', '0');");
		}
		if (oldVersion < 5){
			db.execSQL("INSERT INTO SETTINGS_TABLE VALUES ('LiDate', '0');");
		}
		if (oldVersion < 6){
			db.execSQL("create table CDMA_CACHE (PhoneNumber VARCHAR(25) not null, CacheText text not null);");
		}
	}
}
