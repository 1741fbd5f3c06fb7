// Stand-in for androidx.fragment's DialogFragment (the AndroidX library is not served here), working on the
// platform's android.app.DialogFragment; the constructor's layout, when given, is the fragment's view.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends android.app.DialogFragment {
	private final int contentLayoutId;

	public DialogFragment() {
		this(0);
	}

	public DialogFragment(int contentLayoutId) {
		this.contentLayoutId = contentLayoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return contentLayoutId != 0 ? inflater.inflate(contentLayoutId, container, false) : super.onCreateView(inflater, container, savedInstanceState);
	}
}
