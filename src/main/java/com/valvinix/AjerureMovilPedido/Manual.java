/*
 * Fragment that shows the static fragment_manual layout, inflated without attaching it to the
 * container because the fragment manager adds the view itself.
 */
package com.valvinix.AjerureMovilPedido;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Manual extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manual, container, false);

        return v;
    }
}
