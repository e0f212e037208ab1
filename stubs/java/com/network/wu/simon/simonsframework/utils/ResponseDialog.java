// Stand-in (replacement) for ResponseDialog of the app maker's "simonsframework" helper library,
// written from its callers in this project.
package com.network.wu.simon.simonsframework.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One app-wide loading dialog. showLoading opens it (closing any previous one), closeLoading
 * closes it. Callable from any thread: off the main thread the work is posted to the main looper.
 */
public class ResponseDialog {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ProgressDialog sDialog;

    public static void showLoading(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                try {
                    ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("加载中...");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    sDialog = dialog;
                } catch (RuntimeException e) {
                    // the window is gone (activity closed): nothing to show
                    sDialog = null;
                }
            }
        });
    }

    public static void closeLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * @return true while the loading dialog is shown
     */
    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }

    private static void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the dialog's window is already gone
            }
            sDialog = null;
        }
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
