// Stand-in for the Mono runtime's registration entry point (the app's managed host, not part of this project).
// It records, for each Java peer class, the managed type it was registered under and its method table parsed into
// entries, so that a run or a test can read what the wrappers joined to the host. It never throws.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Runtime {

	/** One line of a method table: the Java name and its JNI signature. */
	public static final class Method {
		public final String name;
		public final String signature;

		Method (String name, String signature)
		{
			this.name = name;
			this.signature = signature;
		}
	}

	/** What one call of register recorded. */
	public static final class Registration {
		public final String managedType;
		public final Class<?> javaClass;
		public final List<Method> methods;

		Registration (String managedType, Class<?> javaClass, List<Method> methods)
		{
			this.managedType = managedType;
			this.javaClass = javaClass;
			this.methods = methods;
		}
	}

	private static final Map<Class<?>, Registration> registrations = new LinkedHashMap<> ();

	private Runtime ()
	{
	}

	/**
	 * Only records the table; unlike Mono's runtime, it binds no native methods for the class.
	 */
	public static synchronized void register (String managedType, Class<?> javaClass, String methods)
	{
		List<Method> entries = new ArrayList<> ();
		if (methods != null) {
			for (String line : methods.split ("\n")) {
				if (line.isEmpty ())
					continue;
				String[] parts = line.split (":", 4);
				entries.add (new Method (parts[0], parts.length > 1 ? parts[1] : ""));
			}
		}
		registrations.put (javaClass, new Registration (managedType, javaClass, Collections.unmodifiableList (entries)));
	}

	public static synchronized Registration registration (Class<?> javaClass)
	{
		return registrations.get (javaClass);
	}

	public static synchronized List<Registration> registrations ()
	{
		return new ArrayList<> (registrations.values ());
	}
}
