/*
 * Shown as the third step when verification fails, offering two choices: return to the previous
 * step or leave the flow. It caches the host activity in onCreateView, and both click handlers
 * reach it through the static accessor.
 */
package com.lanvelor.mobiletour.base.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;

public class CancellationErrorFragment extends LvmmBaseFragment {

    /**
     * Null until onCreateView runs.
     */
    public CancellationActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CancellationActivity) getActivity();
        activity.setToolBarTitle("账号注销3/3");

        View view = inflater.inflate(R.layout.fragment_cancellation_error, container, false);
        view.findViewById(R.id.tv_pre_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment was pushed onto the back stack from step 2, so popping it shows
                // step 2 again.
                getCancellationActivity(CancellationErrorFragment.this).getSupportFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole flow directly, without the cancel result that the toolbar's
                // back arrow sets.
                getCancellationActivity(CancellationErrorFragment.this).finish();
            }
        });
        return view;
    }

    public static CancellationActivity getCancellationActivity(CancellationErrorFragment cancellationErrorFragment) {
        return cancellationErrorFragment.activity;
    }
}
