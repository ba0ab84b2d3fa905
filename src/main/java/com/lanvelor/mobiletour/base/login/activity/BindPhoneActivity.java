/*
 * Shows BindPhoneFragment as the whole content view, passing every intent extra straight through
 * as the fragment's arguments.
 */
package com.lanvelor.mobiletour.base.login.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.login.fragment.BindPhoneFragment;

/**
 * 第三方登录后绑定手机号：intent 的 extras（su、registryEntry、source_type、bindphone_token、bind_type）即页面参数
 */
public class BindPhoneActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity already gets its fragment back from saved state, so the fragment is
        // created only when savedInstanceState is null.
        if (savedInstanceState == null) {
            Fragment fragment = new BindPhoneFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
