import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every Mono wrapper in the build, joined to its host: registration, activation and its native method table. */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {

	/**
	 * Finds every compiled class under target/classes that declares __md_methods. The relative
	 * path assumes the tests run from the module root.
	 */
	private static List<Class<?>> wrappers() throws Exception {
		Path classes = Paths.get("target", "classes");
		List<Class<?>> found = new ArrayList<>();
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path p : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
				String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
				// false loads the class without initialising it, so no static registration runs
				// during the scan.
				Class<?> c = Class.forName(name, false, WrappersTest.class.getClassLoader());
				if (Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals("__md_methods")))
					found.add(c);
			}
		}
		return found;
	}

	/**
	 * Gives the JNI descriptor. For example, (Context, int) returning void becomes
	 * (Landroid/content/Context;I)V.
	 */
	private static String jni(Class<?> t) {
		if (t == void.class) return "V";
		if (t == boolean.class) return "Z";
		if (t == byte.class) return "B";
		if (t == char.class) return "C";
		if (t == short.class) return "S";
		if (t == int.class) return "I";
		if (t == long.class) return "J";
		if (t == float.class) return "F";
		if (t == double.class) return "D";
		if (t.isArray()) return "[" + jni(t.getComponentType());
		return "L" + t.getName().replace('.', '/') + ";";
	}

	/**
	 * Builds a value for parameter type t. Other types get a no-argument or Context constructor,
	 * or null.
	 */
	private static Object argument(Class<?> t) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		if (t == int.class) return 0;
		if (t == boolean.class) return true;
		// This matches Context and any supertype of the application's class.
		if (t.isAssignableFrom(context.getClass())) return context;
		if (t == AttributeSet.class) return Robolectric.buildAttributeSet().build();
		if (t == Looper.class) return Looper.getMainLooper();
		if (Activity.class.isAssignableFrom(t)) return Robolectric.buildActivity(t.asSubclass(Activity.class)).get();
		for (Constructor<?> c : t.getConstructors()) {
			if (c.getParameterCount() == 0) return c.newInstance();
			if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == Context.class) return c.newInstance(context);
		}
		return null;
	}

	@Test
	public void eachWrapperRegistersActivatesAndDeclaresItsNatives() throws Exception {
		List<Class<?>> wrappers = wrappers();
		// Guards against a wrong path finding no classes, which would let the loop pass without
		// checking anything.
		assertTrue(wrappers.size() > 100);
		for (Class<?> c : wrappers) {
			// Initialising now runs the static block that registers the class.
			Class.forName(c.getName(), true, c.getClassLoader());
			Runtime.Registration r = Runtime.registration(c);
			assertNotNull(c.getName() + " is not registered", r);
			assertFalse(r.managedType.isEmpty());

			// Every registered method needs exactly one native declaration with the same JNI
			// signature.
			for (Runtime.Method m : r.methods) {
				List<Method> natives = Arrays.stream(c.getDeclaredMethods())
						.filter(d -> d.getName().equals(m.name) && Modifier.isNative(d.getModifiers())).collect(Collectors.toList());
				assertEquals(c.getName() + "." + m.name, 1, natives.size());
				Method n = natives.get(0);
				String signature = Arrays.stream(n.getParameterTypes()).map(WrappersTest::jni).collect(Collectors.joining("", "(", ")")) + jni(n.getReturnType());
				assertEquals(c.getName() + "." + m.name, m.signature, signature);
			}

			// Abstract classes cannot be constructed, so only registration is checked for them.
			if (Modifier.isAbstract(c.getModifiers()))
				continue;
			for (Constructor<?> ctor : c.getConstructors()) {
				Object[] args = new Object[ctor.getParameterCount()];
				for (int i = 0; i < args.length; i++)
					args[i] = argument(ctor.getParameterTypes()[i]);
				Object peer = ctor.newInstance(args);
				TypeManager.Activation a = TypeManager.activation(peer);
				assertNotNull(ctor + " did not activate its peer", a);
				assertEquals(ctor.toString(), r.managedType, a.managedType);
				// Parameter types in the signature are joined by ":", so "Android.Content.Context,
				// Mono.Android:Android.Util.IAttributeSet, Mono.Android" counts 2, and an empty
				// signature counts 0.
				assertEquals(ctor.toString(), args.length, a.constructorSignature.isEmpty() ? 0 : a.constructorSignature.split(":").length);
				// The peer must receive the same arguments, compared element by element with
				// equals.
				assertTrue(ctor.toString(), Arrays.equals(args, a.arguments));
			}
		}
	}

	@Test
	public void binderStubsAnswerAsBinders() throws Exception {
		for (Binder stub : new Binder[] { new tormelor.RemoteBarcodeDeviceStub(), new quavitor.ServicePluginInvoker() }) {
			assertSame(stub, ((IInterface) stub).asBinder());
			String descriptor = stub.getInterfaceDescriptor();
			assertSame(stub, stub.queryLocalInterface(descriptor));
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			// INTERFACE_TRANSACTION must be answered by writing the descriptor into reply.
			assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
			// The write left the position at the end, so it is rewound before reading.
			reply.setDataPosition(0);
			assertEquals(descriptor, reply.readString());
			data.recycle();
			reply.recycle();
		}
	}
}
