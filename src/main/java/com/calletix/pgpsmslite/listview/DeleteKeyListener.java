package com.calletix.pgpsmslite.listview;

import android.content.DialogInterface;
import android.content.Intent;

import com.calletix.pgpsmslite.database.DatabaseManager;

class DeleteKeyListener implements DialogInterface.OnClickListener
{
	final ContactItemLongClickListener parent;
	private final String phoneNumber;
	
	DeleteKeyListener(ContactItemLongClickListener parent, String phoneNumber)
	{
		this.parent = parent;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DatabaseManager.getInstance().removePublicKey(phoneNumber);

		// Starts a fresh copy of the list, which reloads from the database so the deleted number
		// is gone; its result goes on to the page that opened the list.
		Intent intent = new Intent(parent.activity.getApplicationContext(), ContactListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		parent.activity.startActivity(intent);
		// Closes the old list so only the reloaded one stays open.
		parent.activity.finish();
	}
}
