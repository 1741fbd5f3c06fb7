// Stand-in for androidx.appcompat's AppCompatActivity (the AndroidX library is not served here): an Activity that,
// like the library's, can be given its content layout in the constructor.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

public class AppCompatActivity extends Activity {
	private final int contentLayoutId;

	public AppCompatActivity() {
		this(0);
	}

	public AppCompatActivity(int contentLayoutId) {
		this.contentLayoutId = contentLayoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (contentLayoutId != 0)
			setContentView(contentLayoutId);
	}
}
