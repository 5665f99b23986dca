/*
 * Maps a FilterType to a new GPUImage filter and lets a FilterAdjuster set that filter's strength
 * from a percentage. The adjuster checks the filter's runtime class. Sepia gets an intensity and
 * contrast gets a contrast value, both scaled linearly onto 0..2, while grayscale or any other
 * filter is left unchanged.
 */
package com.landeza.gifmaker.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * The filters the maker offers, and how a percent maps onto each filter's strength.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        GRAYSCALE, SEPIA, CONTRAST
    }

    /**
     * Each call returns a fresh filter; GRAYSCALE reaches the default branch, and a null type
     * throws NullPointerException from the switch.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            default:
                return new GPUImageGrayscaleFilter();
        }
    }

    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * percentage 0..100; filters without a strength (grayscale) stay as they are.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageSepiaToneFilter) {
                ((GPUImageSepiaToneFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            }
        }

        private float range(int percentage, float start, float end) {
            // Linear map without clamping: 50 with 0..2 gives 2 * 50 / 100 + 0 = 1.0, 100 gives
            // 2.0, and 150 would give 3.0.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
