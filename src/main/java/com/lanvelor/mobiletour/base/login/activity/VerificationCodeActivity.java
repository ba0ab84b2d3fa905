/*
 * Shows VerificationCodeFragment full-screen; unlike the sibling screens, which forward all
 * extras, its arguments are the nested "bundle" extra.
 */
package com.lanvelor.mobiletour.base.login.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.login.fragment.VerificationCodeFragment;

/**
 * 验证码输入页：intent 的 "bundle" 即页面参数
 */
public class VerificationCodeActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new VerificationCodeFragment();
            // getBundleExtra returns null when no "bundle" extra was put, which leaves the
            // fragment without arguments.
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
