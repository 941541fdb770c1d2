/*
 * Checks custom control names end to end. Renaming through the long-click dialog changes the
 * label's first line and that device's stored row, survives reopening, and stays per device, while
 * an empty name restores the default label and clears the stored value. A direct test drives
 * ControllerNameDB insert, update, find and delete on the app database.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.landalia.activity.MainActivity;
import com.landalia.data.ControllerName;
import com.landalia.data.ControllerNameDB;
import com.landalia.data.DBHelper;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.nvas3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerNameTest {

	/**
	 * Confirming may post work, so the looper is idled before the caller asserts on labels or
	 * stored rows.
	 */
	static void rename(MainActivity main, int control, String name) {
		main.findViewById(control).performLongClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the device's first stored row and throws IndexOutOfBoundsException when the device has
	 * none.
	 */
	static ControllerName stored(MainActivity main, String deviceId) {
		return DataManager.findAllControllerName(main, deviceId).get(0);
	}

	@Test
	public void renamedControlsKeepTheirStateLineAndTheirNamePerDevice() {
		MainActivity main = PanelTest.open("j8").get();
		rename(main, R.id.remote_control_tv, "Den");
		rename(main, R.id.living_room_lights, "Sofa");
		// Only the label's first line is renamed, so TV becomes "Den\nOff"; TV's name lands in
		// controllerItemName4 and the living room lights' name in controllerItemName9.
		assertEquals("Den\nOff", PanelTest.label(main, R.id.remote_lock, 4));
		assertEquals("Den", stored(main, "j8").controllerItemName4);
		assertEquals("Sofa", stored(main, "j8").controllerItemName9);

		MainActivity again = PanelTest.open("j8").get();
		assertEquals("Den\nOff", PanelTest.label(again, R.id.remote_lock, 4));
		assertEquals("Sofa\nOff", PanelTest.label(again, R.id.living_room_lights, 1));
		assertEquals("TV", PanelTest.open("other").get().findViewById(R.id.text4).getTag());
		rename(again, R.id.living_room_lights, "");
		assertEquals("Living room lights\nOff", PanelTest.label(again, R.id.living_room_lights, 1));
		// Saving an empty name stores null, not an empty string.
		assertNull(stored(again, "j8").controllerItemName9);
	}

	@Test
	public void emptiedNameThenSwitchedOnShowsTheDefaultName() {
		MainActivity main = PanelTest.open("mend2").get();
		rename(main, R.id.remote_control_air_conditioning, "Cool");
		rename(main, R.id.remote_control_air_conditioning, "");
		PanelTest.tap(main, R.id.remote_control_air_conditioning);
		// After the name is emptied and the switch is tapped, the label must show the default name
		// with the new state.
		assertEquals("Air conditioning\nOn", PanelTest.label(main, R.id.remote_lock, 5));
	}

	@Test
	public void namesAreKeptPerDeviceInTheAppDatabase() {
		ControllerNameDB db = new ControllerNameDB(new DBHelper(MyApp.app).getWritableDatabase());
		ControllerName names = new ControllerName();
		names.controllerItemName1 = "Hall";
		assertTrue(db.insert(names, "d1") > 0);
		db.insert(new ControllerName(), "d2");

		names.controllerItemName2 = "Porch";
		assertEquals(1, db.updataControllerName(names, "d1"));
		assertEquals(0, db.updataControllerName(names, "none"));
		// Position 16 is written as "Attic" and expected at getItemName(15), one below the
		// position passed.
		assertEquals(1, db.updataControllerNameByone("Attic", "d1", 16));
		List<ControllerName> found = db.findControllerNameByGroup("d1");
		assertEquals(1, found.size());
		assertEquals("Hall", found.get(0).getItemName(0));
		assertEquals("Porch", found.get(0).getItemName(1));
		assertEquals("Attic", found.get(0).getItemName(15));
		assertEquals("16", found.get(0).getItemName(16));
		assertNull(db.findAllControllerName("d2").get(0).getItemName(0));

		// Deleting d1 removes its one row and leaves d2's row in place.
		assertEquals(1, db.deleteByContactId("d1"));
		assertTrue(db.findAllControllerName("d1").isEmpty());
		assertEquals(1, db.findAllControllerName("d2").size());
	}
}
