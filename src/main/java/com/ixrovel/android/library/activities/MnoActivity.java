/*
 * Dialogs are tracked in a plain list that callers keep up to date through addDialog and
 * removeDialog. Both getContext and getActivity return this activity.
 */
package com.ixrovel.android.library.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.library.covers.DialogHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: hosts the dialogs it shows and dismisses those still open when it is destroyed.
 */
public class MnoActivity extends AppCompatActivity implements DialogHost {
    public final List<Dialog> dialogs = new ArrayList<>();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addDialog(Dialog dialog) {
        this.dialogs.add(dialog);
    }

    @Override
    public void removeDialog(Dialog dialog) {
        this.dialogs.remove(dialog);
    }

    @Override
    protected void onDestroy() {
        // The loop walks a copy, so a dismiss that leads back to removeDialog can't change the
        // list mid-loop.
        for (Dialog dialog : new ArrayList<>(this.dialogs)) {
            dialog.dismiss();
        }
        // The list is cleared before super.onDestroy, so no dialog reference outlives the
        // activity.
        this.dialogs.clear();
        super.onDestroy();
    }
}
