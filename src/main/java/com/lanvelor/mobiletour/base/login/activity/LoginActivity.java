/*
 * Lays out activity_login and fills its two containers, the phone form with LoginFragment and the
 * third-party buttons with LoginFragment2, both configured from one bundle extra.
 */
package com.lanvelor.mobiletour.base.login.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.login.fragment.LoginFragment;
import com.lanvelor.mobiletour.base.login.fragment.LoginFragment2;

/**
 * 登录页：上为手机号登录，下为第三方（微信、QQ）登录；intent 的 "bundle"（registryEntry、su）为两者的参数
 */
public class LoginActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            // Read once and given to both fragments; if the intent has no "bundle" extra, both get
            // null arguments.
            Bundle arguments = getIntent().getBundleExtra("bundle");
            Fragment phoneLogin = new LoginFragment();
            phoneLogin.setArguments(arguments);
            Fragment thirdPartyLogin = new LoginFragment2();
            thirdPartyLogin.setArguments(arguments);
            // Both containers are filled in a single committed transaction.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_login_phone, phoneLogin)
                    .replace(R.id.fl_login_third_party, thirdPartyLogin).commit();
        }
    }
}
