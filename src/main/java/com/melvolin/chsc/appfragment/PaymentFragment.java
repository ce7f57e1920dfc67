package com.melvolin.chsc.appfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvolin.chsc.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class PaymentFragment extends Fragment {


    /**
     * The system recreates fragments through this public no-argument constructor, so it must stay.
     */
    public PaymentFragment() {
        // Required empty public constructor
    }




    /**
     * Reads no arguments and keeps no state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_payment, container, false);



        return view;
    }

}
