/*
 * Lists stored contacts for picking. onCreate reads every phone number from the key table and
 * skips the rows named "ownPrivateKey" and "ownPublicKey". It then looks up each remaining
 * number's contact name and public key and shows the names through an ArrayAdapter. Tap and
 * long-press listeners then either return a number or offer to delete its key.
 */
package com.calletix.pgpsmslite.listview;

import android.app.ListActivity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.util.ArrayList;

public class ContactListActivity extends ListActivity
{
	public String getContactName(String phoneNumber)
	{
		Uri uri = Uri.parse("content://com.android.contacts/phone_lookup");
		String[] projection = new String[] {"display_name"};
		String name = "";
		
		// phone_lookup is a special ContentProvider within 
		// the Contacts ContentProvider. It expects the phone 
		// number you're searching for as an appended path in the uri.
		Uri contactUri = Uri.withAppendedPath(uri, Uri.encode(phoneNumber));
		
		// Look up the contact name
		Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
		
		// With no matching contact the name stays empty, so the list shows a blank line for that
		// number.
		if (cursor.moveToFirst())
		{
			name = cursor.getString(0);
		}
		
		cursor.close();
		
		return name;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ArrayList<ContactEntry> list = new ArrayList<ContactEntry>();
		String phoneNumbers;
		String[] phoneNumbersArray;
		String publicKey;
		String name;
		
		DatabaseManager.getInstance().initDatabase(this);
		phoneNumbers = DatabaseManager.getInstance().getPhoneNumbers();
		phoneNumbersArray = phoneNumbers.split("\\n");
		
		// An empty table yields "", and split would give one empty element, so this check skips
		// the loop. The trailing newline from getPhoneNumbers adds no element because split drops
		// trailing empty strings.
		if (!phoneNumbers.equals(""))
		{
			for (String phoneNumber : phoneNumbersArray)
			{
				if (!phoneNumber.equals("ownPrivateKey") && !phoneNumber.equals("ownPublicKey"))
				{
					DatabaseManager.getInstance().initDatabase(this);
					publicKey = DatabaseManager.getInstance().getPublicKey(phoneNumber);
					
					name = getContactName(phoneNumber);
					
					list.add(new ContactEntry(name, phoneNumber, publicKey));
				}
			}
		}
		
		ArrayAdapter<ContactEntry> adapter = new ArrayAdapter<ContactEntry>(this, android.R.layout.simple_list_item_1, list);
		setListAdapter(adapter);

		ListView listView = getListView();
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		listView.setOnItemLongClickListener(new ContactItemLongClickListener(this, ContactListActivity.this));
	}
}
