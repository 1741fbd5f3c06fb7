/*
 * Drives IPrinter's job path with a subclass whose startJob either records the job or spools it to
 * the SPOOLER directory with store. While the test holds the SPOOLER lock, spooled jobs stay in
 * the directory to be counted. Once the lock is released, the printer's own thread is expected to
 * replay them through startJob, and close is expected to end that thread and leave the spool
 * empty.
 */
package rs.core.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IPrinterTest {

	/** The caller's printer: it prints each job it is handed, and spools the job for later while busy. */
	static class Printer extends IPrinter {
		/**
		 * Copy-on-write because jobs are added on the printer thread while the test thread reads
		 * the list.
		 */
		final List<PrintJob> printed = new CopyOnWriteArrayList<>();
		/**
		 * volatile since the test thread sets it and startJob may read it on the printer thread.
		 */
		volatile boolean busy;

		Printer(Context context) {
			super(context);
		}

		@Override
		protected void startJob(PrintJob job) {
			if (busy)
				job.store();
			else
				printed.add(job);
		}
	}

	@Test
	public void printsAtOnceSpoolsWhileBusyAndStops() throws Exception {
		Printer printer = new Printer(RuntimeEnvironment.getApplication());
		BasePrinterConfig config = new BasePrinterConfig();
		config.ADDRESS = "00:11:22:33:44:55";
		config.WIDTH = 80;
		config.HEIGHT = 40;
		// open must accept the config before jobs are added.
		assertTrue(printer.open(config));

		Bitmap now = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
		printer.addJob(now, config);
		// With nothing spooled, the job reaches startJob at once on the caller's thread, carrying
		// the same Bitmap object.
		assertSame(now, printer.printed.get(0).BITMAP);

		synchronized (printer.SPOOLER) {
			printer.busy = true;
			printer.addJob(Bitmap.createBitmap(16, 3, Bitmap.Config.ARGB_8888), config);
			printer.busy = false;
			Thread.sleep(2);
			// busy is cleared, yet this job is expected to join the spool behind the pending one
			// instead of printing, as the counts below show.
			printer.addJob(Bitmap.createBitmap(24, 4, Bitmap.Config.ARGB_8888), config);
			assertEquals(1, printer.printed.size());
			assertEquals(2, printer.SPOOLER.listFiles().length);
		}
		// Polls up to 50 times at 100 ms, about five seconds, for the printer thread to print both
		// spooled jobs.
		for (int i = 0; i < 50 && printer.printed.size() < 3; i++)
			Thread.sleep(100);
		assertEquals(3, printer.printed.size());
		int widths = 0;
		for (IPrinter.PrintJob job : printer.printed.subList(1, 3)) {
			widths += job.BITMAP.getWidth();
			assertEquals("00:11:22:33:44:55", job.CONFIG.ADDRESS);
			assertEquals(80, job.CONFIG.WIDTH);
			assertEquals(40, job.CONFIG.HEIGHT);
		}
		// Widths 16 and 24 add to 40, which shows both spooled bitmaps came back; the loop above
		// shows their config values survived spooling.
		assertEquals(16 + 24, widths);

		printer.close();
		printer.join(2000);
		assertFalse(printer.isAlive());
		assertEquals(0, printer.SPOOLER.listFiles().length);
	}
}
