package com.lanvelor.mobiletour.base.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 全局Activity基类
 */
public class LvmmBaseActivity extends AppCompatActivity {
}
