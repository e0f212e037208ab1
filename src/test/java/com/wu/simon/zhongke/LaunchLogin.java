package com.wu.simon.zhongke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wu.simon.zhongke.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: creates the launcher activity from the manifest (with
 * MyApplication) and prints the texts its screen shows. Run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchLogin {

    @Test
    public void launch() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        System.out.println(activity.getClass().getSimpleName() + " (" + activity.getApplication().getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
