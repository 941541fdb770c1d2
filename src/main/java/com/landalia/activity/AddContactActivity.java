/*
 * Collects a device id and password, and on save starts MainActivity with them packed into a
 * Contact under extra "contact", then finishes so back does not return here. An id that is blank
 * after trimming is refused with a toast, and nothing starts.
 */
package com.landalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.nvas3.R;

/**
 * Reads a device id and password and opens the device's panels.
 */
public class AddContactActivity extends Activity implements View.OnClickListener {
	private EditText contactId, contactPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		contactId = (EditText) findViewById(R.id.contact_id);
		contactPwd = (EditText) findViewById(R.id.contact_pwd);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id is trimmed, so " 7001 " is sent as "7001", while the password is kept exactly as
		// typed, spaces included.
		String id = contactId.getText().toString().trim();
		if (TextUtils.isEmpty(id)) {
			T.showShort(this, R.string.input_device_id);
			return;
		}
		Contact contact = new Contact();
		contact.contactId = id;
		contact.contactPassword = contactPwd.getText().toString();
		startActivity(new Intent(this, MainActivity.class).putExtra("contact", contact));
		finish();
	}
}
