/*
 * Declares basic printer operations: check availability, open, close, and print text lines, images
 * and barcodes.
 */
package rs.core.hw;

import android.graphics.Bitmap;

public interface CorePrinter {
    public boolean isAvailable();

    public boolean open();

    public boolean close();

    public int printLine(String line);

    public int printImage(Bitmap bmp);

    public int printBarcode(String text, String type);
}
