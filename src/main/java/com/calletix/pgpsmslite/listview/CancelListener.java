/*
 * Handles the No button of the delete-key dialog and does nothing, so the key stays in place.
 */
package com.calletix.pgpsmslite.listview;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener
{
	final ContactItemLongClickListener parent;
	
	CancelListener(ContactItemLongClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
