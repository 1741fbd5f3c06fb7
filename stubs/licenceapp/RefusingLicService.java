// Stand-in for the licence server, a service of another app that the app binds to (rs.licensing.LicService).
// It grants no licence: every check is refused, with no licence blob in the answer.
package licenceapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import rs.licensing.LicService;

public class RefusingLicService extends Service {
	/** The requests that reached the service, in order. */
	public final List<String> requests = new ArrayList<>();

	private final LicService.Stub binder = new LicService.Stub() {
		@Override
		public byte[] check(String request) {
			requests.add(request);
			return null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
