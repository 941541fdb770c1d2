/*
 * Chooses the start screen from the launching intent. With no Contact under extra "contact" it
 * puts NoLocalDeviceFragment in the container; otherwise it adds MonitorRightFragment and then
 * MonitorThreeFragment to the same container. All additions go into one transaction that is
 * committed at the end of onCreate.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.landalia.data.Contact;
import com.landalia.fragment.MonitorRightFragment;
import com.landalia.fragment.MonitorThreeFragment;
import com.landalia.fragment.NoLocalDeviceFragment;
import com.nvas3.R;

/**
 * The start. Without a device in extra "contact" it shows the add screen; with one, both control
 * panels for it.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (contact == null) {
			transaction.add(R.id.container, new NoLocalDeviceFragment());
		} else {
			// One Bundle serves as both fragments' arguments, so both panels receive the same
			// Contact under "contact".
			Bundle args = new Bundle();
			args.putSerializable("contact", contact);
			Fragment right = new MonitorRightFragment();
			right.setArguments(args);
			Fragment three = new MonitorThreeFragment();
			three.setArguments(args);
			transaction.add(R.id.container, right).add(R.id.container, three);
		}
		transaction.commit();
	}
}
