/*
 * Bottom sheet dialog fragment whose content view is inflated from the bottom_sheet layout.
 */
package com.taltetix.entertainment.utils;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetix.entertainment.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ExampleBottomSheetDialog extends BottomSheetDialogFragment {

    Button btn_track_order;
    TextView txt_somethingElse;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot stays false because the fragment attaches the returned view itself;
        // container only supplies layout parameters.
        View v = inflater.inflate(R.layout.bottom_sheet, container, false);

        return v;
    }


    public void show(FragmentManager fragmentManager, String tag) {
    }
}
