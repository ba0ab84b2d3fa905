/*
 * Connects an EasyPermissions request to the caller's two listeners through a headless fragment
 * tagged with a per-instance jetTag. The first call that lacks permissions adds the fragment,
 * stores this helper in its arguments and subscribes onDenied to the LiveDataBus channel of the
 * same tag. Later calls on the same helper reuse that fragment and only issue the request again.
 */
package com.lanvelor.mobiletour.base.foundation.utils.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus;

import java.io.Serializable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限申请：已有全部权限时直接执行 onGranted；否则经 EasyPermissionFragment 申请（必要时先显示 rationale），
 * 授权后由该 Fragment 回到 checkPermissions，拒绝时经 LiveDataBus 的 jetTag 通知 onDenied
 */
public class EasyPermissionHelper implements Serializable {

    private static final int REQUEST_CODE = 1316;

    // The helper travels in the fragment's arguments; what cannot be serialized is left out.
    private final transient FragmentActivity activity;
    private final transient View.OnClickListener onGranted;
    private final transient View.OnClickListener onDenied;
    private final String rationale;
    private final String jetTag;

    public EasyPermissionHelper(FragmentActivity activity, String rationale, View.OnClickListener onGranted,
                                View.OnClickListener onDenied) {
        this.activity = activity;
        this.rationale = rationale;
        this.onGranted = onGranted;
        this.onDenied = onDenied;
        // identityHashCode differs between live helpers, so two helpers on one activity get
        // separate fragments and separate denial channels.
        this.jetTag = "EasyPermissionHelper" + System.identityHashCode(this);
    }

    public void checkPermissions(String... perms) {
        // In a copy restored from the fragment's arguments, the transient activity is null, so
        // such a copy does nothing here.
        if (activity == null) return;
        if (EasyPermissions.hasPermissions(activity, perms)) {
            if (onGranted != null) onGranted.onClick(null);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        EasyPermissionFragment fragment = (EasyPermissionFragment) manager.findFragmentByTag(jetTag);
        if (fragment == null) {
            fragment = new EasyPermissionFragment(jetTag);
            Bundle args = new Bundle();
            args.putSerializable("helper", this);
            fragment.setArguments(args);
            // Committing synchronously means the fragment is already added when requestPermissions
            // targets it below, even after the activity has saved its state.
            manager.beginTransaction().add(fragment, jetTag).commitNowAllowingStateLoss();
            // The observer is bound to the fragment's lifecycle and is registered only when the
            // fragment is created, so onDenied is subscribed once per fragment.
            LiveDataBus.INSTANCE.getOrCreateLiveData(jetTag).observe(fragment, denied -> {
                if (onDenied != null) onDenied.onClick(null);
            });
        }
        EasyPermissions.requestPermissions(fragment, rationale, REQUEST_CODE, perms);
    }
}
