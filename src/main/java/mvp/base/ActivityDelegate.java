/*
 * Declares the Activity lifecycle callbacks as abstract methods so an activity can forward each
 * one to a delegate. The static create factory returns an ActivityDelegateImpl for the given
 * context.
 */
package mvp.base;

import android.content.Context;
import android.os.Bundle;

import com.lanvelor.mobiletour.base.foundation.mvp.ActivityDelegateImpl;

public abstract class ActivityDelegate {

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStop();

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onDestroy();


    public static ActivityDelegate create(Context context) {
        return new ActivityDelegateImpl(context);
    }

}
