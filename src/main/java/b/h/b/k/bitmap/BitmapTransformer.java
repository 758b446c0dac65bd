/*
 * Wraps one source bitmap and runs it through a BlurFilter on request, storing the latest output
 * in a field. A static fixed thread pool sized to the processor count is also declared here.
 */
package b.h.b.k.bitmap;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapTransformer {

    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(CPU_COUNT);

    private final Bitmap source;
    private final BitmapFilter filter;

    private Bitmap result;

    public BitmapTransformer(Bitmap source) {
        this.source = source;
        filter = new BlurFilter();
    }

    /**
     * The int size widens to the float filterSize parameter, and each call overwrites the stored
     * result.
     */
    public Bitmap apply(int size) {
        result = filter.apply(source, size);
        return result;
    }
}
