// Stand-in for the Urovo terminal SDK's MaxqManager (the vendor SDK is not served here): its PIN-entry listener.
package android.device;

public class MaxqManager {
	public interface PedInputListener {
		void onChanged(int type, int value, byte[] data);
	}
}
