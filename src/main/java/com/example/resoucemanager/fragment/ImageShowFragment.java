/*
 * Displays one image whose path comes from the hosting activity's intent extra "imagepath",
 * loading it with Glide into the single ImageView. A picture placeholder is shown until the load
 * completes.
 */
package com.example.resoucemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.resoucemanager.R;

public class ImageShowFragment extends Fragment {
    private ImageView iv_show;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are not applied
        // against a parent.
        View view=inflater.inflate(R.layout.fragment_image_show,null);
        iv_show= (ImageView) view.findViewById(R.id.iv_show);
        String url=getActivity().getIntent().getStringExtra("imagepath");
        Log.i("zxy - - - ","intent : "+url);
        // Glide.with(getActivity()) ties the load to the activity's lifecycle; the path is read on
        // each onCreateView, so a recreated view loads it again.
        Glide.with(getActivity()).load(url).placeholder(R.drawable.img_list_picture).into(iv_show);
        return view;
    }
}
