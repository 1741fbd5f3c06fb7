/*
 * Base for printer drivers that runs as a thread and feeds print jobs through a spool folder in
 * app storage. addJob prints a bitmap at once when the spool is empty; otherwise it saves the job
 * as a file. run polls the folder every 100 ms, rebuilds the first listed file into a PrintJob,
 * passes it to the subclass's startJob and deletes the file. Listing and queuing are synchronized
 * on the SPOOLER object. open starts the thread, and close interrupts it and deletes the spooled
 * files.
 */
package rs.core.hw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import settings.AppSettings;

public abstract class IPrinter extends Thread {
    public static final String DEFAULT_TYPEFACE = "monospace";
    public static final int DEFAULT_SIZE = 16;
    public static final float MM_SCALE = 6.62f;

    /**
     * Style values are bit flags: BOLD | ITALIC is 3, the same as BOLD_ITALIC, and UNDERLINE (4)
     * and STRIKEOUT (8) can be OR-ed on top.
     */
    public static final int TYPE_NORMAl = 0;
    public static final int TYPE_BOLD = 1;
    public static final int TYPE_ITALIC = 2;
    public static final int TYPE_BOLD_ITALIC = 3;
    public static final int TYPE_UNDERLINE = 4;
    public static final int TYPE_STRIKEOUT = 8;
    protected final Context _context;
    protected File SPOOLER;
    protected BasePrinterConfig Config;

    public IPrinter(Context context) {
        _context = context;
        SPOOLER = new File(context.getFilesDir(), "spooler/");
        if (!SPOOLER.exists())
            SPOOLER.mkdirs();
    }

    public boolean open(BasePrinterConfig config) {
        // A Thread can be started only once, so a second open on the same instance throws
        // IllegalThreadStateException.
        start();
        return true;
    }

    public void close() {
        interrupt();
        for (File file : SPOOLER.listFiles()) {
            if (file.isFile())
                file.delete();
        }
    }

    public void addJob(Bitmap bitmap, BasePrinterConfig config) {
        synchronized (SPOOLER) {
            PrintJob job = new PrintJob(bitmap, config);
            // With an empty spool, the job runs on the caller's thread while the lock is held;
            // otherwise it goes to a file for run to pick up.
            File[] files = SPOOLER.listFiles();
            if (files == null || files.length == 0)
                startJob(job);
            else
                job.store();
        }
    }

    protected abstract void startJob(PrintJob job);

    @Override
    public void run() {
        while (!isInterrupted()) {
            File[] files;
            synchronized (SPOOLER) {
                files = SPOOLER.listFiles();
            }
            if (files != null && files.length > 0) {
                try {
                    // Any failure while reading or printing a job is dropped, and the file is
                    // deleted either way, so a bad file is not retried.
                    startJob(new PrintJob(files[0]));
                } catch (Exception e) {
                } finally {
                    files[0].delete();
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so the flag is set again to end
                // the loop.
                interrupt();
            }
        }
    }

    /**
     * Reads the printer class's static CONFIG_CLASS field, even if private, and instantiates that
     * class with its no-argument constructor. Any failure, such as a missing field, gives a plain
     * BasePrinterConfig.
     */
    public static BasePrinterConfig createConfigFor(Class<? extends IPrinter> printer) {
        try {
            Field f = printer.getDeclaredField("CONFIG_CLASS");
            f.setAccessible(true);
            return (BasePrinterConfig) ((Class<?>) f.get(null)).newInstance();
        } catch (Exception e) {
            return new BasePrinterConfig();
        }
    }

    protected class PrintJob {
        public final long start;
        public final BasePrinterConfig CONFIG;
        public final Bitmap BITMAP;

        public PrintJob(Bitmap bitmap, BasePrinterConfig config) {
            start = System.currentTimeMillis();
            CONFIG = config;
            BITMAP = bitmap;
        }


        public void store() {

            // The file name is the creation time in hex; for example, start 4096 gives "1000".
            File file = new File(SPOOLER, String.format("%x", start));
            DataOutputStream os = null;
            try {
                os = new DataOutputStream(new FileOutputStream(file));
                try {
                    // Layout: "RSJ" marker, long start time, int length and the config JSON bytes,
                    // then the bitmap as PNG up to the end of the file. PrintJob(File) reads the
                    // parts back in the same order.
                    os.write(new byte[]{'R', 'S', 'J'});
                    os.writeLong(start);
                    byte[] config = AppSettings.store(CONFIG, _context).toString().getBytes();
                    os.writeInt(config.length);
                    os.write(config);
                    BITMAP.compress(Bitmap.CompressFormat.PNG, 100, os);
                } finally {
                    os.close();
                    // The bitmap is recycled even when writing fails, so a queued bitmap cannot be
                    // used after addJob returns.
                    BITMAP.recycle();
                }
            } catch (IOException e) {
                // Removes a partly written file so that run never reads a broken job.
                if (file.exists())
                    file.delete();
            }
        }

        public PrintJob(File file) throws Exception {
            DataInputStream is = new DataInputStream(new FileInputStream(file));
            try {
                byte[] marker = new byte[3];
                is.read(marker);
                if (marker[0] != 'R' || marker[1] != 'S' || marker[2] != 'J')
                    throw new Exception("Not a job file");
                start = is.readLong();
                byte[] config = new byte[is.readInt()];
                is.read(config);
                // The config class comes from the running printer subclass, not from the file; it
                // is then filled from the stored JSON.
                CONFIG = createConfigFor(IPrinter.this.getClass());
                AppSettings.loadFromJson(CONFIG, new String(config));

                // The PNG fills the rest of the stream; decodeStream returns null if it cannot
                // decode it.
                BITMAP = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        }
    }

}
