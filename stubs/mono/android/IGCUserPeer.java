// Stand-in for the Mono runtime's IGCUserPeer (the app's managed host, not part of this project): the interface that
// every managed peer implements so that the host can keep Java objects alive for it.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
