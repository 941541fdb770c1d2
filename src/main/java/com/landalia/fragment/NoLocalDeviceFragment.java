/*
 * Inflates fragment_nodevice and makes its single add image open AddContactActivity.
 */
package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landalia.activity.AddContactActivity;
import com.nvas3.R;

public class NoLocalDeviceFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private ImageView noDeviceAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nodevice, container, false);
        mContext = getActivity();
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        // The only view wired here; the fragment keeps no other state.
        noDeviceAdd = (ImageView) view.findViewById(R.id.iv_nodevice_add);
        noDeviceAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nodevice_add:
                // Started from the host activity held in mContext, which is set in onCreateView.
                startActivity(new Intent(mContext, AddContactActivity.class));
                break;
        }
    }

}
