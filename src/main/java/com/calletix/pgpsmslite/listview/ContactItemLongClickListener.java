/*
 * On a long press, asks in a dialog whether to delete the public key of the pressed contact. Yes
 * goes to DeleteKeyListener with that number, and No goes to CancelListener.
 */
package com.calletix.pgpsmslite.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final ContactListActivity activity;
	private final Context context;
	
	ContactItemLongClickListener(ContactListActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		String phoneNumber = ((ContactEntry) activity.getListAdapter().getItem(position)).getPhoneNumber();
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage("Delete this Public Key?").setPositiveButton("Yes", new DeleteKeyListener(this, phoneNumber))
				.setNegativeButton("No", new CancelListener(this));
		alertbox.show();
		
		// Returning true consumes the long press, so the tap listener does not also fire and end
		// the activity.
		return true;
	}
}
