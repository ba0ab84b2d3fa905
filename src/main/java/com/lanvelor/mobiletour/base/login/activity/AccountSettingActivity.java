/*
 * Hosts AccountSettingFragment full-screen in android.R.id.content and hands it the launching
 * intent's extras unchanged as its arguments.
 */
package com.lanvelor.mobiletour.base.login.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.login.fragment.AccountSettingFragment;

/**
 * 第三方账号（微信、QQ）绑定设置页
 */
public class AccountSettingActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new AccountSettingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
