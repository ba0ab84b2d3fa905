package lib.core.base.common.utils.tools.launch;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult;
import com.lanvelor.mobiletour.base.login.activity.LoginActivity;

/** 打开登录页，返回时回调 listener。 */
public class LoginLauncher {

    public static void launch(FragmentActivity activity, AvoidOnResult.ActivityResultListener listener) {
        new AvoidOnResult(activity).startForResult(new Intent(activity, LoginActivity.class), 10, listener);
    }
}
