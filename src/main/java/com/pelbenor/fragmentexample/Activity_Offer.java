/*
 * Shows the offer layout and has no other behaviour.
 */
package com.pelbenor.fragmentexample;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_Offer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer);
    }
}
