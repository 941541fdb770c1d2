/*
 * Runs as a JUnit test so Robolectric can show the screens without a phone. The add flow mirrors
 * the real hand-off: each started intent is captured and replayed into a new activity, and the
 * last MainActivity replaces the first before the tree is printed and drawn. Only the id is
 * entered, so the password is empty.
 */
package com.landalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.activity.AddContactActivity;
import com.landalia.activity.MainActivity;
import com.nvas3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app for a person: mvn -q test -Dtest=LaunchApp [-Ddevice=ID [-Dclicks=view_id,...]].
 * With a device id it goes through the add screen, then taps the named views; it prints what the
 * screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// visible() attaches the window, so the decor view is laid out and has a width and height
		// for the bitmap.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		String device = System.getProperty("device");
		if (device != null) {
			activity.findViewById(R.id.iv_nodevice_add).performClick();
			Intent add = shadowOf(activity).getNextStartedActivity();
			AddContactActivity adding = Robolectric.buildActivity(AddContactActivity.class, add).setup().get();
			((EditText) adding.findViewById(R.id.contact_id)).setText(device);
			adding.findViewById(R.id.save).performClick();
			Intent open = shadowOf(adding).getNextStartedActivity();
			activity = Robolectric.buildActivity(MainActivity.class, open).setup().visible().get();
			// clicks defaults to empty; empty names from that default or from stray commas are
			// skipped, and the others are looked up as id resources of package com.nvas3.
			for (String name : System.getProperty("clicks", "").split(",")) {
				if (!name.isEmpty()) {
					activity.findViewById(activity.getResources().getIdentifier(name, "id", "com.nvas3")).performClick();
					// Idling lets work posted by each click, such as broadcast answers, finish
					// before the next click.
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
		}
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// The bitmap matches the decor view's size; for PNG the quality argument 100 has no
		// effect, since PNG is lossless.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException when target does not exist there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
	}

	/**
	 * Prints one line per view, indented two spaces per level; a TextView adds its text in quotes
	 * with line breaks shown as " | ", so "TV\nOff" prints as "TV | Off".
	 */
	private void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText().toString().replace("\n", " | ") + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
