/*
 * Exercises both device panels against P2PHandler, which keeps states per device id and answers
 * each command by broadcast. The helpers open the activity for a device, read a panel's numbered
 * label, and tap or broadcast and then idle the main looper so answers are handled before any
 * assert. Each test uses its own device id, so no test reads states another test set.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.landalia.activity.MainActivity;
import com.landalia.data.Contact;
import com.landalia.global.CCManager;
import com.landalia.global.CustomMode;
import com.nvas3.R;
import com.p2p.core.P2PHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Both panels of MainActivity, run against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
	/**
	 * Indexed by label number minus one, so n = 4 reads R.id.text4.
	 */
	static final int[] TEXTS = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8 };

	/**
	 * The password is fixed at "pw", and P2PHandler keys states only by device id.
	 */
	static ActivityController<MainActivity> open(String deviceId) {
		Contact contact = new Contact();
		contact.contactId = deviceId;
		contact.contactPassword = "pw";
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("contact", contact)).setup();
	}

	/** The label textN of the panel that holds the control. */
	static String label(MainActivity main, int control, int n) {
		// Searches from the control's parent, so the same textN id picks the label in the panel
		// holding that control.
		return ((TextView) ((View) main.findViewById(control).getParent()).findViewById(TEXTS[n - 1])).getText().toString();
	}

	static void tap(MainActivity main, int control) {
		main.findViewById(control).performClick();
		// The answer is a broadcast, and it reaches the panel only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void panelsShowTheStatesTheDeviceReports() {
		ActivityController<MainActivity> first = open("j3");
		// Labels read "name\nstate"; a new device reads 0 for every key, shown as Off.
		String[] right = { "Defence\nOff", "Record\nOff", "Lock\nOff", "TV\nOff", "Air conditioning\nOff", "Appliances\nOff", "Wireless alarm\nOff", "Curtain\nOff" };
		for (int n = 1; n <= 8; n++) {
			assertEquals(right[n - 1], label(first.get(), R.id.remote_lock, n));
			assertTrue(label(first.get(), R.id.living_room_lights, n).endsWith("\nOff"));
		}
		tap(first.get(), R.id.corridor_lights);
		// Reopening for the same id shows that states come back from P2PHandler's store, not from
		// the old views.
		first.destroy();
		MainActivity again = open("j3").get();
		assertEquals("Corridor lights\nOn", label(again, R.id.living_room_lights, 4));
		assertEquals("Bedroom light\nOff", label(again, R.id.living_room_lights, 3));
		tap(again, R.id.corridor_lights);
		assertEquals("Corridor lights\nOff", label(again, R.id.living_room_lights, 4));
	}

	@Test
	public void defenceAndRecordGoOnThenOff() {
		MainActivity main = open("j4").get();
		for (String state : new String[] { "On", "Off" }) {
			tap(main, R.id.remote_deployment);
			tap(main, R.id.remote_video);
			assertEquals("Defence\n" + state, label(main, R.id.remote_lock, 1));
			assertEquals("Record\n" + state, label(main, R.id.remote_lock, 2));
		}
	}

	@Test
	public void switchGoesOnThenOff() {
		MainActivity main = open("j5").get();
		tap(main, R.id.remote_control_tv);
		assertEquals("TV\nOn", label(main, R.id.remote_lock, 4));
		assertTrue(StateSet.stateSetMatches(new int[] { android.R.attr.state_checked }, main.findViewById(R.id.img_remote_control_tv).getDrawableState()));
		tap(main, R.id.remote_control_tv);
		assertEquals("TV\nOff", label(main, R.id.remote_lock, 4));
	}

	@Test
	public void curtainStepsThroughStopOnStopOff() {
		MainActivity main = open("j6").get();
		// Each curtain tap moves one step of a four-state cycle starting from Off.
		for (String state : new String[] { "Stop", "On", "Stop", "Off" }) {
			tap(main, R.id.remote_control_curtain);
			assertEquals("Curtain\n" + state, label(main, R.id.remote_lock, 8));
		}
	}

	@Test
	public void lightAndModeGoOnOnTheSecondPanel() {
		MainActivity main = open("j7").get();
		tap(main, R.id.living_room_lights);
		tap(main, R.id.sleep_mode);
		assertEquals("Living room lights\nOn", label(main, R.id.living_room_lights, 1));
		assertEquals("Sleep mode\nOn", label(main, R.id.living_room_lights, 8));
		assertEquals("Balcony lights\nOff", label(main, R.id.living_room_lights, 2));
	}

	@Test
	public void deviceAnswersResendWrongPasswordAndFailure() {
		MainActivity main = open("j9").get();
		// A tracked command under id -42 is acked with result 9998. The test expects the panel to
		// send it again, so -42 is no longer tracked and the same CustomMode is tracked under the
		// positive id that sendCustomCmd returns.
		CustomMode mode = new CustomMode();
		mode.setMesgId(-42);
		mode.setCmd("ALERTOR_________001033");
		CCManager.getInstance().addGets(mode);
		broadcast(new Intent("com.nvas.ACK_RET_CUSTOMCMD").putExtra("result", 9998).putExtra("msgId", -42));
		assertNull(CCManager.getInstance().findModeByMesgId(-42));
		assertTrue(mode.getMesgId() > 0);
		assertSame(mode, CCManager.getInstance().findModeByMesgId(mode.getMesgId()));

		// An ack with result 9999 must toast password_error, and a command answer with result 0
		// must toast setting_failed.
		broadcast(new Intent("com.nvas.ACK_RET_CUSTOMCMD").putExtra("result", 9999));
		assertEquals(main.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		broadcast(new Intent("com.nvas.RET_CUSTOMCMD").putExtra("result", 0));
		assertEquals(main.getString(R.string.setting_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingThePanelsSaysSoAndStopsListening() {
		ActivityController<MainActivity> controller = open("j10");
		final boolean[] back = { false };
		// Registered on the application context, so it still receives CONTROL_BACK while the
		// activity is being destroyed.
		controller.get().getApplicationContext().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				back[0] = true;
			}
		}, new IntentFilter("com.nvas.CONTROL_BACK"));
		TextView defence = (TextView) controller.get().findViewById(R.id.text1);
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(back[0]);
		// Neither a command answer nor a defence state broadcast after destroy may change the
		// label kept from before.
		broadcast(new Intent("com.nvas.RET_CUSTOMCMD").putExtra("result", 2).putExtra("datas", "ALERTOR_________00013"));
		broadcast(new Intent("com.nvas.RET_GET_REMOTE_DEFENCE").putExtra("state", 1));
		assertFalse(defence.getText().toString().endsWith("On"));
	}

	@Test
	public void rightPanelReadsBackEachStateOnItsOwnControl() {
		ActivityController<MainActivity> first = open("mend1");
		tap(first.get(), R.id.remote_control_tv);
		tap(first.get(), R.id.remote_control_curtain);
		tap(first.get(), R.id.remote_control_curtain);
		first.destroy();
		MainActivity again = open("mend1").get();
		for (int n = 3; n <= 8; n++) {
			// Only TV (label 4) and curtain (label 8) were left On before reopening, since the
			// curtain's two taps went Stop and then On.
			assertEquals(n == 4 || n == 8, label(again, R.id.remote_lock, n).endsWith("\nOn"));
		}
		tap(again, R.id.remote_control_tv);
		assertEquals("TV\nOff", label(again, R.id.remote_lock, 4));
		tap(again, R.id.remote_control_curtain);
		tap(again, R.id.remote_control_curtain);
		assertEquals("Curtain\nOff", label(again, R.id.remote_lock, 8));
	}

	@Test
	public void aDoubleTapBeforeTheAnswerTogglesOnce() {
		MainActivity main = open("mend5").get();
		for (int control : new int[] { R.id.remote_control_tv, R.id.living_room_lights }) {
			// The first click is not idled, so the second click comes before any answer; the
			// control must still end On, not back at Off.
			main.findViewById(control).performClick();
			tap(main, control);
		}
		assertEquals("TV\nOn", label(main, R.id.remote_lock, 4));
		assertEquals("Living room lights\nOn", label(main, R.id.living_room_lights, 1));
	}

	@Test
	public void aFailedCommandIsNotShownByALaterSuccess() {
		MainActivity main = open("mend7").get();
		// While this wrapper is installed, every answer carries result 0, although P2PHandler has
		// already stored the new TV and light states.
		P2PHandler.getInstance().init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			public void sendBroadcast(Intent answer) {
				super.sendBroadcast(answer.putExtra("result", 0));
			}
		});
		tap(main, R.id.remote_control_tv);
		tap(main, R.id.living_room_lights);
		// With the application context restored, later answers succeed, and these taps must not
		// reveal the failed TV and light states.
		P2PHandler.getInstance().init(RuntimeEnvironment.getApplication());
		tap(main, R.id.remote_lock);
		tap(main, R.id.sleep_mode);
		assertEquals("TV\nOff", label(main, R.id.remote_lock, 4));
		assertEquals("Living room lights\nOff", label(main, R.id.living_room_lights, 1));
	}
}
