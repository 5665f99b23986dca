/*
 * Backs a horizontal list of aspect-ratio choices, where each row draws a ratio preview and its
 * label, with the selected row in the accent colour and the others in light grey. The selection
 * lives in selectedIndex. A click goes through AspectClickListener, which updates the selection
 * through the static accessors, redraws the old and new rows and informs the registered
 * AspectSelectedListener. A (0, 0) entry stands for free cropping. The inflation context is
 * captured in onCreateViewHolder, so binding relies on a holder having been created first.
 */
package app.crop;

import android.support.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeza.giftools.R;
import com.github.croper.AspectRatioView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AspectAdapter extends RecyclerView.Adapter<AspectAdapter.AspectViewHolder> {

    /**
     * R.layout.tool_adapter_crop_aspect_item
     */
    private static final int LAYOUT_ID = R.layout.tool_adapter_crop_aspect_item;
    /**
     * 选择的位置
     */
    private int selectedIndex = 0;
    /**
     * 长宽比例列表
     */
    private List<Pair<Integer, Integer>> ratios;
    private Context context;
    private AspectSelectedListener listener;

    public AspectAdapter() {
        this(createDefaultRatios());
    }

    public AspectAdapter(List<Pair<Integer, Integer>> ratios) {
        super();
        this.ratios = ratios;

    }

    // Accessors used by the click listener
    public static int getSelectedIndex(AspectAdapter adapter) {
        return adapter.selectedIndex;
    }

    public static AspectSelectedListener getListener(AspectAdapter adapter) {
        return adapter.listener;
    }

    public static int setSelectedIndex(AspectAdapter adapter, int selectedIndex) {
        adapter.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    /**
     * 创建一些默认的长宽比例数据
     *
     * @return 返回内置的长宽数据
     */
    public static ArrayList<Pair<Integer, Integer>> createDefaultRatios() {
        ArrayList<Pair<Integer, Integer>> ratios = new ArrayList<>();
        // The first entry, (0, 0), means free aspect, so index 0, the initial selection, starts in
        // free mode.
        ratios.add(new Pair<>(0, 0));
        ratios.add(new Pair<>(1, 1));
        ratios.add(new Pair<>(16, 9));
        ratios.add(new Pair<>(4, 3));
        ratios.add(new Pair<>(3, 2));
        ratios.add(new Pair<>(5, 4));
        ratios.add(new Pair<>(7, 5));
        return ratios;
    }

    /**
     * 获取当前数据源
     *
     * @return 数组数据
     */
    public List<Pair<Integer, Integer>> getRatios() {
        return ratios;
    }

    /**
     * 选择其中一个位置
     *
     * @param position 位置
     */
    public void selectPosition(int position) {
        // Positions out of range, including any position on an empty or null list, are ignored and
        // the old selection stays; this only changes state, so callers must notify the adapter to
        // redraw.
        if (position >= 0 && position < getItemCount()) {
            selectedIndex = position;
        }
    }

    public void setListener(AspectSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return ratios == null ? 0 : ratios.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AspectAdapter.AspectViewHolder holder, int position) {
        Pair<Integer, Integer> ratio = ratios.get(position);
        int normalColor = Color.LTGRAY;
        int highlightColor;
        if (selectedIndex == position) {
            highlightColor = ContextCompat.getColor(context, R.color.colorAccent);
        } else {
            highlightColor = normalColor;
        }

        // A ratio counts as fixed when either side is positive: (16, 9) shows "16:9" while (0, 0)
        // shows the free label, and both branches pass the raw values to the preview.
        if (ratio.first > 0 || ratio.second > 0) {
            holder.aspectView.setColor(highlightColor);
            holder.aspectView.setAspectRatio(ratio.first, ratio.second);
            holder.textView.setTextColor(highlightColor);
            holder.textView.setText(String.format(Locale.getDefault(), "%s:%s", ratio.first, ratio.second));
        } else {
            holder.aspectView.setColor(highlightColor);
            holder.aspectView.setAspectRatio(ratio.first, ratio.second);
            holder.textView.setTextColor(highlightColor);
            holder.textView.setText("自由");
        }
        holder.aspectView.invalidate();
        // A new listener is attached on every bind and captures this row's holder and ratio, so a
        // recycled view reports its current item.
        holder.itemView.setOnClickListener(new AspectClickListener(this, holder, ratio));
    }

    @NonNull
    @Override
    public AspectAdapter.AspectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs it to resolve the accent colour.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(LAYOUT_ID, parent, false);
        return new AspectViewHolder(view);
    }

    public interface AspectSelectedListener {
        void onAspectSelected(int ratioX, int ratioY);
    }

    public class AspectViewHolder extends RecyclerView.ViewHolder {
        private AspectRatioView aspectView;
        private TextView textView;

        public AspectViewHolder(View itemView) {
            super(itemView);
            aspectView = (AspectRatioView) itemView.findViewById(R.id.aspect);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
