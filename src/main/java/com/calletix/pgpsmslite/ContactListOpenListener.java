/*
 * Opens the contact list activity from the send page when clicked, started for a result so the
 * page can handle its outcome.
 */
package com.calletix.pgpsmslite;

import android.content.Intent;
import android.view.View;

import com.calletix.pgpsmslite.listview.ContactListActivity;

class ContactListOpenListener implements View.OnClickListener {
		final SendSMSPage page;
		
		/**
		 * constructor
		 * @param sendSMSPage
		 */
		ContactListOpenListener(SendSMSPage sendSMSPage) {
			this.page = sendSMSPage;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), ContactListActivity.class);
			// The page's onActivityResult receives the outcome under request code 101, so its
			// handling must check that same code.
			page.startActivityForResult(intent, 101);
		}
	}
