/*
 * Dialog base that inflates an optional layout resource when created, tracks whether it is between
 * start and stop, and can show a lazily built progress dialog on top of itself. Subclasses reach
 * the current content through mView, and the destroyed flag set in onStart and onStop keeps
 * showLoadingDialog from opening the progress dialog after this dialog has stopped. show and
 * dismiss catch exceptions and only log them, so a failed show leaves the dialog hidden with no
 * error reaching the caller.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;

public class CustomDialog extends Dialog {

    protected View mView;
    private final static String TAG = StringDecoder.decode("");
    protected Activity activity;
    private int layoutId;
    private boolean destroyed;
    protected Dialog loadingDialog;

    public CustomDialog(Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public CustomDialog(Context context, int layoutId) {
        this(context, R.style.SceneSdkCustomDialog, layoutId);
    }

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here. The same activity is later used to build the progress dialog.
        activity = (Activity) context;
        this.layoutId = layoutId;
    }

    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from the framework dismiss are logged rather than passed to the caller.
            super.dismiss();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }

    public View getContentView() {
        return mView;
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isDestroy() {
        return destroyed;
    }

    protected boolean isLoadingDialogShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutId of 0, as from the one-argument constructor, skips inflation and leaves mView
        // null until setContentView is called.
        if (layoutId > 0) {
            mView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            setContentView(mView);
        }
    }

    @Override
    protected void onStart() {
        destroyed = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        destroyed = true;
        super.onStop();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Keeping mView in step means getContentView returns the view set last, whether inflated
        // here or passed in by a subclass.
        mView = view;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            String format = e.getMessage();
            LogUtils.logd(TAG, format);
        }
    }

    public void showLoadingDialog() {
        // Nothing is created or shown once onStop has run; before the first onStart the flag is
        // still false, so the call goes through.
        if (destroyed) return;
        // The progress dialog is built once and reused; hideLoadingDialog only dismisses it, so
        // later calls show the same instance again.
        if (loadingDialog == null) {
            loadingDialog = createDialog();
        }
        if (!isLoadingDialogShow()) {
            loadingDialog.show();
        }
    }
}
