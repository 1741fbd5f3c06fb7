/*
 * Binds RefusingLicService under Robolectric and calls it through the LicService stub. The test
 * checks that check returns null and that the server recorded the request string.
 */
package rs.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import licenceapp.RefusingLicService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicServiceTest {

	@Test
	public void theLicenceServerRefusesTheCheck() throws Exception {
		RefusingLicService server = Robolectric.setupService(RefusingLicService.class);
		IBinder served = server.onBind(new Intent());
		// The server lives in another app: its binder has no local interface, and each call crosses in parcels.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// Forwards each transaction unchanged, so arguments and reply travel in parcels as
				// they would between processes.
				return served.transact(code, data, reply, flags);
			}
		};

		LicService licence = LicService.Stub.asInterface(remote);
		// asInterface wrapped the given binder in a proxy instead of finding a local object.
		assertSame(remote, licence.asBinder());
		assertNull(licence.check("device=A1;feature=rfid"));
		// The exact request string reached the server.
		assertEquals(List.of("device=A1;feature=rfid"), server.requests);
	}
}
