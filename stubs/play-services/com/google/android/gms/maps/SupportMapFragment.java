// A plain stand-in for the Google Play services class, for running under Robolectric here:
// a fragment showing an empty View that hands its GoogleMap to the callback once attached.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map = new GoogleMap();
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending = callback;
        if (isAdded()) {
            deliver();
        }
    }

    private void deliver() {
        final OnMapReadyCallback callback = pending;
        pending = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onMapReady(map);
                }
            });
        }
    }
}
