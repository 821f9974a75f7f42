/*
 * Dialog listener for the login prompt: confirming opens the login screen from the held activity,
 * and cancelling does nothing.
 */
package com.oblafen.change.voice.network.net;

import android.app.Activity;

import com.oblafen.change.voice.ui.activity.LoginActivity;

import app.ui.wave.dialog.DialogClickListener;

public class LoginRedirectCallback implements DialogClickListener {
    public final ResponseConverter converter;
    public final Activity activity;

    public LoginRedirectCallback(ResponseConverter converter, Activity activity) {
        this.converter = converter;
        this.activity = activity;
    }

    @Override
    public void allRight() {
        // Uses the activity passed at construction, so that activity must still be usable when the
        // dialog is confirmed.
        LoginActivity.start(activity);
    }

    @Override
    public void cancel() {

    }
}
