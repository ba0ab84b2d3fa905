package mvp.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvelor.mobiletour.base.foundation.mvp.BaseMvpActivity;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.network.http.HttpApiFacade;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.TestServer;

/** A presenter's reply reaches its screen while the screen lives, and is dropped once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class PresenterCallbackTest {

    public static class UserPresenter extends BasePresenter<Model, BaseView> {
        /**
         * Set only after the base onSuccess returns, so once it is true the base class has already
         * either handed the data to onDataReceived or dropped it.
         */
        volatile boolean arrived;
        String shown;

        public UserPresenter() { super(null); }

        @Override public void start() { }

        void load() {
            HttpApiFacade.requestWithEndpoint(getView().getContext(), Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null,
                    new PresenterCallback(this) {
                        // super.onSuccess runs first; the decision whether to deliver the data is
                        // made there, before arrived flips.
                        @Override public void onSuccess(String result) { super.onSuccess(result); arrived = true; }
                        @Override public void onDataReceived(String data) { shown = data; }
                        @Override public void onError(int statusCode, Throwable error) { shown = "error"; }
                    });
        }
    }

    public static class UserScreen extends BaseMvpActivity<UserPresenter> {
        @Override public int getLayoutId() { return R.layout.layout_toast; }
        @Override public void initViews2() { }
        @Override public void initViews() { }
        @Override public UserPresenter createPresenter() { return new UserPresenter(); }
        @Override public Context getContext() { return this; }
    }

    @Test
    public void replyIsDroppedAfterTheScreenIsGone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserSession.saveToken(app, TestServer.start().addUser("13800000009").token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);

        UserPresenter live = Robolectric.buildActivity(UserScreen.class).setup().get().presenter;
        live.load();
        TestServer.await(() -> live.arrived);
        // The user info returned for this token includes the phone number the user was added with.
        assertTrue(live.shown.contains("13800000009"));

        // A second screen, built and set up like the first, but destroyed before its reply is
        // processed.
        ActivityController<UserScreen> closing = Robolectric.buildActivity(UserScreen.class).setup();
        UserPresenter gone = closing.get().presenter;
        gone.load();
        closing.destroy(); // the reply is only handed over when the main looper next runs
        // The test waits on arrived, not on shown: the reply still reaches onSuccess after
        // destroy, and shown staying null proves neither onDataReceived nor onError ran.
        TestServer.await(() -> gone.arrived);
        assertNull(gone.shown);
    }
}
