// Stand-in for the Mono runtime's TypeManager (the app's managed host, not part of this project). Activate is called
// by each wrapper's constructor to create its managed peer; here it records the Java object with the managed type,
// the constructor signature and the arguments, so that a run or a test can read them. It never throws.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {

	/** What one call of Activate recorded. */
	public static final class Activation {
		public final String managedType;
		public final String constructorSignature;
		public final Object peer;
		public final Object[] arguments;

		Activation (String managedType, String constructorSignature, Object peer, Object[] arguments)
		{
			this.managedType = managedType;
			this.constructorSignature = constructorSignature;
			this.peer = peer;
			this.arguments = arguments;
		}
	}

	private static final List<Activation> activations = new ArrayList<> ();

	private TypeManager ()
	{
	}

	/**
	 * Only records the call; unlike Mono's TypeManager, it creates no managed peer.
	 */
	public static synchronized void Activate (String managedType, String constructorSignature, Object peer, Object[] arguments)
	{
		activations.add (new Activation (managedType, constructorSignature, peer, arguments == null ? new Object[0] : arguments.clone ()));
	}

	/** The newest activation recorded for this Java object, or null. */
	public static synchronized Activation activation (Object peer)
	{
		for (int i = activations.size () - 1; i >= 0; i--)
			if (activations.get (i).peer == peer)
				return activations.get (i);
		return null;
	}

	public static synchronized List<Activation> activations ()
	{
		return new ArrayList<> (activations);
	}
}
