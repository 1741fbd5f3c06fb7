// Stand-in for the Urovo terminal SDK's SEManager (the vendor SDK is not served here): its PIN-entry listener.
package android.device;

public class SEManager {
	public interface PedInputListener {
		void onChanged(int type, int value, byte[] data);
	}
}
