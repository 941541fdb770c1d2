/*
 * Drives the launch path with Robolectric. MainActivity without an extra shows the add image, and
 * its click starts AddContactActivity. AddContactActivity refuses an empty id with a toast and
 * otherwise starts MainActivity with the entered Contact, which the second test launches to check
 * both panels were built.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landalia.activity.AddContactActivity;
import com.landalia.activity.MainActivity;
import com.landalia.data.Contact;
import com.nvas3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void withoutDeviceTheAddImageOpensAddContact() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View add = main.findViewById(R.id.iv_nodevice_add);
		assertEquals(View.VISIBLE, add.getVisibility());
		// remote_lock belongs to a device panel, so its absence shows no panel was added.
		assertNull(main.findViewById(R.id.remote_lock));
		add.performClick();
		assertEquals(AddContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedDeviceOpensBothPanelsAndAnEmptyIdIsRefused() {
		AddContactActivity adding = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		adding.findViewById(R.id.save).performClick();
		assertEquals(adding.getString(R.string.input_device_id), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(adding).getNextStartedActivity());

		((EditText) adding.findViewById(R.id.contact_id)).setText("7001");
		((EditText) adding.findViewById(R.id.contact_pwd)).setText("secret");
		adding.findViewById(R.id.save).performClick();
		Intent open = shadowOf(adding).getNextStartedActivity();
		Contact contact = (Contact) open.getSerializableExtra("contact");
		assertEquals("7001", contact.contactId);
		assertEquals("secret", contact.contactPassword);
		// The captured intent is replayed into a new MainActivity, so the extra arrives exactly as
		// AddContactActivity packed it; remote_lock and living_room_lights come one from each
		// panel.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertNotNull(main.findViewById(R.id.remote_lock));
		assertNotNull(main.findViewById(R.id.living_room_lights));
	}
}
