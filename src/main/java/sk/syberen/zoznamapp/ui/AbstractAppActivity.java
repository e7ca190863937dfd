/*
 * Base activity whose onCreate always runs the framework's onCreate first and then the subclass's
 * onCreateHook. Subclasses build their screen in the hook and do not override onCreate.
 */
package sk.syberen.zoznamapp.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. Each screen builds its content in onCreateHook, called from onCreate.
 */
public abstract class AbstractAppActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateHook(savedInstanceState);
    }

    protected abstract void onCreateHook(Bundle savedInstanceState);
}
