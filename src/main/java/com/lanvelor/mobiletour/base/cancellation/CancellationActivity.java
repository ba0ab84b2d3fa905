/*
 * Hosts the three-step account cancellation flow, swapping step fragments into one container and
 * exposing the toolbar so each step can set its own title. Steps move forward through
 * replaceFragment. Both the toolbar's back arrow and the hardware back key first pop one step off
 * the back stack, and they only leave the screen once nothing is left to pop.
 */
package com.lanvelor.mobiletour.base.cancellation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView;

import app.util.StatusBarUtil;

/**
 * 账号注销
 */
public class CancellationActivity extends LvmmBaseActivity {

    /**
     * Assigned in onCreate, so setToolBarTitle only works after that; step fragments call it from
     * their view-creation callbacks.
     */
    public KCToolBarView mToolBar;

    public void replaceFragment(Fragment fragment, boolean isAddStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing rather than adding keeps only one step in the container at a time.
        transaction.replace(R.id.fragment_container, fragment);
        if (isAddStack) {
            // The entry is tagged with the fragment's simple class name, so a later pop restores
            // the step that was showing before this one.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss does not throw if state was already saved, for example when a
        // network callback arrives late, but such a transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void setToolBarTitle(String title) {
        mToolBar.setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        mToolBar = findViewById(R.id.toolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStackImmediate returns false when the stack is empty, meaning step 1 is
                // showing; only then is the cancel result set and the screen closed.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    setResult(CommTransferKeys.WEB_CANCELLATION_CANCEL);
                    finish();
                }
            }
        });
        // Step 1 is the root and is kept off the back stack, so popping from step 2 lands here and
        // one more back leaves. A recreated activity keeps the step it restored.
        if (savedInstanceState == null) {
            replaceFragment(new CancellationStep1Fragment(), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when a step was popped; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, including after returning from another activity such as the
        // agreement page.
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
    }
}
