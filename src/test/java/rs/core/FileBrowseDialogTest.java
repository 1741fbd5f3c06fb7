/*
 * Drives the file-browse dialog under Robolectric: files are made in external storage, the dialog
 * is shown with a callback that records the chosen file, and the folder list is navigated by
 * simulated item clicks. names reads the File items of the list's adapter, and click turns a shown
 * name into a position. The filename field controls the positive button, and pressing that button
 * hands the file to the callback and closes the dialog.
 */
package rs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import rs.corelibrary.R;

@RunWith(RobolectricTestRunner.class)
public class FileBrowseDialogTest {

	/**
	 * Gives each adapter item's file name in adapter order, so the assertions check both which
	 * entries appear and their order.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((File) adapter.getItem(i)).getName());
		return names;
	}

	private static void click(ListView list, String name) {
		// indexOf gives -1 for a name that isn't listed, so the name must be on screen; the
		// position also serves as the item id.
		int i = names(list).indexOf(name);
		list.performItemClick(null, i, i);
	}

	@Test
	public void picksAJsonFileAfterBrowsingFolders() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		File folder = new File(storage, "shop");
		assertTrue(folder.mkdirs());
		assertTrue(new File(folder, "depot.json").createNewFile());
		assertTrue(new File(storage, "main.json").createNewFile());
		assertTrue(new File(storage, "notes.txt").createNewFile());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<File> picked = new ArrayList<>();

		FileBrowseDialog.show(activity, (file, create) -> picked.add(file), false);
		// Runs queued main-thread work so the dialog is built and showing before its views are
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.lv_folders);
		TextView name = dialog.findViewById(R.id.ed_filename);
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The listing holds the parent entry, then the folder, then the JSON file; the text file
		// made above is expected to be left out.
		assertEquals(List.of("..", "shop", "main.json"), names(list));

		click(list, "shop");
		assertEquals(List.of("..", "depot.json"), names(list));
		click(list, "..");
		assertEquals(List.of("..", "shop", "main.json"), names(list));
		click(list, "main.json");
		assertEquals("main.json", name.getText().toString());

		// An empty name must disable OK, and typing the name back must enable it again.
		name.setText("");
		assertFalse(ok.isEnabled());
		name.setText("main.json");
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertEquals(List.of(new File(storage, "main.json")), picked);
		assertFalse(dialog.isShowing());
	}
}
