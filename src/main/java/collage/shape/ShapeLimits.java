/*
 * Computes a per-area size limit from a maximum bitmap side and from the current memory headroom.
 */
package collage.shape;

import android.os.Debug;
import android.util.Log;

public abstract class ShapeLimits {
    public static String TAG ="o0.i.b.o.f";

    public static int computeLimit(int areaSize,float maxBitmapSideSize) {
        int limit;
        // Divides the maximum side by the square root of the area count, e.g. 4096 over 16 gives
        // 1024.
        limit = (int) (maxBitmapSideSize / Math.sqrt(areaSize));
        Log.e(TAG, "limit = " + limit);
        return limit;
    }

    public static int computeMaxLimit(int areaSize,float maxBitmapSideSize) {
        float dider=60f;
        Log.e(TAG,"divider = "+dider);
        int limit;
        Runtime rt=Runtime.getRuntime();
        double total=rt.maxMemory();
        double available=total-((double) rt.totalMemory()-rt.freeMemory());
        double availableNativeHeap= Debug.getNativeHeapAllocatedSize();
        // Memory the heap can still grow by, minus native allocations, shared over areaSize times
        // 60 bytes per pixel; a negative value gives NaN, which casts to 0 and triggers the
        // fallback.
        limit = (int) Math.sqrt(((available)-availableNativeHeap) / (areaSize * dider));
        if (limit <= 0) {
            limit = computeLimit(areaSize,maxBitmapSideSize);
        }
        // The result never exceeds the side-based limit.
        limit = Math.min(limit, computeLimit(areaSize,maxBitmapSideSize));
        return limit;
    }
}
