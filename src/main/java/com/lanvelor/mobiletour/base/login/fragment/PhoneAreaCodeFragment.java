/*
 * Shows the list of phone area codes, loaded from the bundled asset areaCode.json, with a side
 * index bar for jumping through it. readAssetText checks that the asset exists, reads it as UTF-8,
 * and JsonUtils parses it into a PhoneAreaCodeModel for the adapter. The adapter is given this
 * fragment as well as the model. returnResult sends the chosen code back under the key and result
 * code that LoginFragment's onActivityResult expects.
 */
package com.lanvelor.mobiletour.base.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode;
import com.lanvelor.mobiletour.base.foundation.bean.PhoneAreaCodeBean;
import com.lanvelor.mobiletour.base.foundation.bean.PhoneAreaCodeModel;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView;
import com.lanvelor.mobiletour.base.foundation.widget.ui.SideBar;

import java.io.IOException;
import java.io.InputStream;

import k.f.a.a.i.phonearea.PhoneAreaCodeAdapter;
import app.network.http.JsonUtils;
import app.util.AndroidUtils;
import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;

/**
 * <p>电话区号选择界面.</p>
 */

public class PhoneAreaCodeFragment extends LvmmBaseFragment {

  public Context context;
  public View rootView;
  /**
   * Holds the root asset listing, filled on the first assetExists call and reused after that.
   */
  public String[] assetFileNames;

  public PhoneAreaCodeFragment() {}

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    context = getActivity();
    rootView = inflater.inflate(R.layout.fragment_phone_area_code, container, false);
    readArguments();
    initAreaList();
    initToolBar();
    return rootView;
  }

  public final void readArguments() {
    getArguments();
  }

  public final void initToolBar() {
    KCToolBarView toolBarView = rootView.findViewById(R.id.toolBar);
    toolBarView.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  public final void initAreaList() {
    String areaCodeJsonString = readAssetText("areaCode.json");
    PhoneAreaCodeModel phoneAreaCodeModel =
        JsonUtils.fromJson(areaCodeJsonString, PhoneAreaCodeModel.class);
    ListView areaListView = rootView.findViewById(R.id.lv_phone_area_code);

    PhoneAreaCodeAdapter areaAdapter = new PhoneAreaCodeAdapter(context, this, phoneAreaCodeModel);
    areaListView.setAdapter(areaAdapter);
    SideBar sideBar = rootView.findViewById(R.id.sidebar_phone_area_code);
    sideBar.setListView(areaListView);
  }


  /**
   * Matches only names at the asset root, and trims the requested name before comparing. A listing
   * failure is swallowed and reported as not found.
   */
  public boolean assetExists(String fileName) {
    AssetManager assetManager = context.getAssets();
    try {
      if (assetFileNames == null) {
        assetFileNames = assetManager.list("");
      }

      for (String file : assetFileNames) {
        if (file.equals(fileName.trim())) {
          //找到预置的文件
          return true;
        }
      }
    } catch (IOException ex) {
      if (AndroidUtils.isDebuggable()) {
        ex.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Returns null for a null or empty name. It returns an empty string when the asset is absent or
   * reading fails, so the JSON parser gets "" instead of an exception.
   */
  public final String readAssetText(String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return null;
    }

    String resultText = "";

    try {
      if (assetExists(fileName)) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
          int size = inputStream.available();
          byte[] buffer = new byte[size];
          inputStream.read(buffer);
          resultText = new String(buffer, "UTF-8");
        }
      } else {
        AppLog.info("Assets 无" + fileName + "文件");
      }
    } catch (IOException ex) {
      if (AndroidUtils.isDebuggable()) {
        ex.printStackTrace();
      }
    }

    return resultText;
  }

  public void returnResult(PhoneAreaCodeBean phoneAreaCode) {
    ToastHelper.showSuccessToast(context,
        phoneAreaCode.getChineseName() + "  " + phoneAreaCode.getPhoneCode());
    if (phoneAreaCode != null) {
      //回退传值
      Intent intent = new Intent();
      // This key and SELECT_PHONE_AREA_CODE_SUCCESS are what LoginFragment checks before casting
      // the extra back to PhoneAreaCodeBean.
      intent.putExtra("PHONE_AREA_CODE_DATA", phoneAreaCode);
      getActivity().setResult(LoginTransferCode.SELECT_PHONE_AREA_CODE_SUCCESS, intent);
      getActivity().finish();
    }
  }

}
