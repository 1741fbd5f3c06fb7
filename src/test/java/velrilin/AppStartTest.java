/*
 * Resolves the app's launcher activity from the manifest, drives it through create, start and
 * resume with Robolectric, and checks that it is MainActivity. It also checks that
 * mono.android.TypeManager recorded an activation tying it to its managed type, and that
 * mono.android.Runtime holds a registration for the class. The registrations and activations are
 * printed so that a run shows what was set up.
 */
package velrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.List;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the launcher that the manifest names, opened through create, start and resume. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensAndActivatesItsPeer() throws Exception {
		// setPackage limits the query to this app's own activities, so launchers from other
		// installed packages cannot be counted.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// More than one launcher would make the choice of launchers.get(0) arbitrary, so the test
		// requires exactly one.
		assertEquals(1, launchers.size());
		// The class is loaded by the name the manifest gives, so the test exercises the declared
		// launcher rather than naming MainActivity directly.
		Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);

		// asSubclass throws ClassCastException if the declared launcher is not an Activity,
		// failing the test before the activity is built.
		ActivityController<?> controller = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class)).create().start().resume();
		android.app.Activity activity = (android.app.Activity) controller.get();
		assertSame(MainActivity.class, activity.getClass());
		// activation looks up the record kept for this activity instance. The expected managed
		// type string puts the type name first, then the assembly name after a comma.
		assertEquals("Seldaren.CompactForms.MainActivity, Seldaren.CompactForms", TypeManager.activation(activity).managedType);

		System.out.println("Started: " + activity.getComponentName().flattenToShortString() + " (resumed)");
		// This output is only for reading; the assertions do not depend on it.
		for (Runtime.Registration r : Runtime.registrations())
			System.out.println("Registered: " + r.javaClass.getName() + " -> " + r.managedType + " (" + r.methods.size() + " methods)");
		for (TypeManager.Activation a : TypeManager.activations())
			System.out.println("Activated: " + a.peer.getClass().getName() + " -> " + a.managedType + " (" + a.constructorSignature + ")");
		assertNotNull(Runtime.registration(MainActivity.class));
	}
}
