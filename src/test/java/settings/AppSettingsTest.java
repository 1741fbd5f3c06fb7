/*
 * Builds a Form with every supported field kind set and round-trips it through AppSettings.store
 * and AppSettings.loadFromJson, checking that each value comes back. It then binds the loaded form
 * to a LinearLayout, edits some of the generated widgets, and checks that store(container) writes
 * those edits back into the fields. Finally it blanks a field in the nested Server section and
 * expects store to fail. The steps depend on each other: the load fills the form that bind uses,
 * and the edit checks rely on bind having built the rows.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	/**
	 * Only reached through Form.items, whose elementClass names this type so that list entries can
	 * be rebuilt as Item objects.
	 */
	public static class Item {
		@SettingsField(name = "n")
		public int n;
	}

	public static class Server {
		@SettingsField(name = "host")
		@NotNull
		public String host = "";
	}

	public static class Form {
		@SettingsField(name = "count")
		public int count;
		/**
		 * The list options pair key 5 with label A and key 7 with label B, so mode is bound as a
		 * Spinner. The test expects selecting position 0 to write key 5 back into mode.
		 */
		@SettingsField(name = "mode", options = "{\"type\":\"list\",\"value\":[{\"k\":5,\"v\":\"A\"},{\"k\":7,\"v\":\"B\"}]}")
		public Integer mode = 5;
		@SettingsField(name = "big")
		public long big;
		@SettingsField(name = "bigBoxed")
		public Long bigBoxed = 0L;
		@SettingsField(name = "on")
		public boolean on;
		@SettingsField(name = "onBoxed")
		public Boolean onBoxed = false;
		@SettingsField(name = "level")
		public byte level;
		@SettingsField(name = "title")
		@NotNull
		public String title = "";
		/**
		 * The type attribute names the element kind of the list; the test expects 4 and 6 to come
		 * back as Integers.
		 */
		@SettingsField(name = "codes", type = "int")
		public List<Integer> codes = new ArrayList<>();
		@SettingsField(name = "items", elementClass = Item.class)
		public List<Item> items = new ArrayList<>();
		@SettingsField(name = "server")
		public Server server = new Server();
	}

	/**
	 * Each child of form must be a ViewGroup row whose child 0 is a TextView. A CheckBox is a
	 * TextView, so a boolean row is matched by the checkbox's own text. A missing label throws
	 * AssertionError, which fails the test instead of returning null.
	 */
	private static ViewGroup row(ViewGroup form, String label) {
		for (int i = 0; i < form.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) form.getChildAt(i);
			if (label.equals(((TextView) row.getChildAt(0)).getText().toString()))
				return row;
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void storesLoadsBindsAndReadsTheForm() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Form saved = new Form();
		saved.count = 3;
		saved.mode = 7;
		// 2^40 does not fit in an int, so this checks that a long is stored and loaded without
		// being cut down to 32 bits.
		saved.big = 1L << 40;
		saved.bigBoxed = 9L;
		saved.on = true;
		saved.onBoxed = true;
		// A negative byte checks that sign survives the JSON round trip.
		saved.level = -2;
		saved.title = "depot";
		saved.codes.add(4);
		saved.codes.add(6);
		Item item = new Item();
		item.n = 8;
		saved.items.add(item);
		saved.server.host = "127.0.0.1";

		Form form = new Form();
		// store returns an object whose toString gives the JSON text, and loadFromJson returns
		// true when it could fill the target object.
		assertTrue(AppSettings.loadFromJson(form, AppSettings.store(saved, activity).toString()));
		assertEquals(3, form.count);
		assertEquals(Integer.valueOf(7), form.mode);
		assertEquals(1L << 40, form.big);
		assertEquals(Long.valueOf(9), form.bigBoxed);
		assertTrue(form.on);
		assertTrue(form.onBoxed);
		assertEquals(-2, form.level);
		assertEquals("depot", form.title);
		assertEquals(List.of(4, 6), form.codes);
		assertEquals(8, form.items.get(0).n);
		assertEquals("127.0.0.1", form.server.host);

		LinearLayout container = new LinearLayout(activity);
		// bind builds one row per field in container: the label at child 0 and the editor at child
		// 1. Boolean rows are the exception, with the CheckBox itself at child 0.
		AppSettings.bind(form, container);
		((TextView) row(container, "count").getChildAt(1)).setText("12");
		((Spinner) row(container, "mode").getChildAt(1)).setSelection(0);
		((CheckBox) row(container, "onBoxed").getChildAt(0)).setChecked(false);
		((TextView) row(container, "title").getChildAt(1)).setText("shop");
		// store(container) reads the widgets and writes them back into the form that bind was
		// given, so no object is passed here.
		assertTrue(AppSettings.store(container));
		assertEquals(12, form.count);
		// Spinner position 0 is the first option, so key 5 rather than its label A.
		assertEquals(Integer.valueOf(5), form.mode);
		assertFalse(form.onBoxed);
		assertEquals("shop", form.title);

		// A nested object is bound as a row whose editor is itself a ViewGroup of rows, so row()
		// can search inside it.
		ViewGroup server = (ViewGroup) row(container, "server").getChildAt(1);
		((TextView) row(server, "host").getChildAt(1)).setText(" ");
		// The test expects a whitespace-only host to fail @NotNull, and store to report the
		// failure by returning false.
		assertFalse(AppSettings.store(container));
	}
}
