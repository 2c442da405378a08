/*
 * Activity that only passes onAttachedToWindow and onCreate to its superclass; it sets no content
 * view and keeps no state.
 */
package com.lansabex.emm.el.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class TestActivity extends AppCompatActivity{

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
