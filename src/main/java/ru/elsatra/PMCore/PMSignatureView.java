package ru.elsatra.PMCore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Signature pad: the customer draws with a finger, getPngImage gives the drawing on white as PNG.
 */
public class PMSignatureView extends View {

    /**
     * A single path holds every stroke, and nothing here clears it, so the image contains all
     * strokes drawn since creation.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint();

    public PMSignatureView(Context context) {
        this(context, null);
    }

    public PMSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new stroke, so separate strokes are not joined by a line.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            // UP also adds the lift point, so each stroke ends where the finger left.
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Other actions, such as CANCEL, are not consumed and draw nothing.
                return false;
        }
        invalidate();
        return true;
    }

    public byte[] getPngImage() {
        // A view not yet laid out has width or height 0, which createBitmap rejects, so the bitmap
        // is at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent, so white is painted first to give the PNG a
        // background.
        canvas.drawColor(Color.WHITE);
        draw(canvas);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
