/*
 * Puts PhoneAreaCodeFragment into android.R.id.content with the intent's extras as its arguments.
 */
package com.lanvelor.mobiletour.base.login.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.login.fragment.PhoneAreaCodeFragment;

/**
 * 电话区号选择页
 */
public class PhoneAreaCodeActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager has already restored the fragment from
        // saved state.
        if (savedInstanceState == null) {
            Fragment fragment = new PhoneAreaCodeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
