/*
 * On a tap, returns the chosen contact's phone number to the calling activity as the "phoneNumber"
 * extra with RESULT_OK, then finishes the list.
 */
package com.calletix.pgpsmslite.listview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactListActivity activity;
	
	ContactItemClickListener(ContactListActivity activity)
	{
		this.activity = activity;
	}	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The position indexes the adapter's list, which ContactListActivity filled with
		// ContactEntry objects.
		ContactEntry entry = (ContactEntry) activity.getListAdapter().getItem(position);
		
		Intent i = new Intent();
		i.putExtra("phoneNumber", entry.getPhoneNumber());
		activity.setResult(activity.RESULT_OK, i);
		activity.finish();
	}
}
