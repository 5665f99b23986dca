package app.maker.model;

import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;

/**
 * The filter applied to every frame, and its strength in percent.
 */
public class FilterStyle {

    public GPUImageFilterTools.FilterType filterType;
    public int intensity;

    public FilterStyle(GPUImageFilterTools.FilterType filterType, int intensity) {
        this.filterType = filterType;
        this.intensity = intensity;
    }
}
