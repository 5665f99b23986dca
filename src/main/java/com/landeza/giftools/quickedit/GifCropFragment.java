/*
 * Crop tool panel that shows a horizontal list of aspect choices and a label with the crop size.
 * Selections in the list go to a CropFragmentListener. Label updates come from a
 * CropSizeLabelUpdater that is registered with the host activity as its crop-params listener.
 */
package com.landeza.giftools.quickedit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crop.AspectAdapter;
import app.gif.listener.CropFragmentListener;
import app.gif.listener.CropSizeLabelUpdater;

import com.landeza.giftools.R;

public class GifCropFragment extends QuickFragment {

    public TextView cropText;
    public AspectAdapter aspectAdapter;
    /**
     * Created along with the fragment, before the adapter exists, and attached in onViewCreated.
     */
    public AspectAdapter.AspectSelectedListener adapterListener = new CropFragmentListener(this);

    // Accessor used by the label updater.
    public static TextView getCropText(GifCropFragment fragment) {
        return fragment.cropText;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_quick_crop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cropText = view.findViewById(R.id.tv_crop);
        RecyclerView rv = view.findViewById(R.id.recyclerView);

        aspectAdapter = new AspectAdapter();
        aspectAdapter.setListener(adapterListener);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // No item animator, so list changes show without change animations.
        rv.setItemAnimator(null);
        rv.setAdapter(aspectAdapter);

        CropSizeLabelUpdater labelUpdater = new CropSizeLabelUpdater(this);
        // getQuickActivity throws if the host isn't a GifQuickEditActivity.
        getQuickActivity().setCropParamsListener(labelUpdater);
    }
}
