/*
 * Builds the screen in code rather than from a layout: the policy string sits in a TextView inside
 * a ScrollView, so long text can scroll. The padding turns 16 dp into pixels by the screen
 * density, e.g. 32 px at density 2.0.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavia.simontokfreevpnnewprivate.R;

/**
 * Shows the privacy policy text.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        policy.setPadding(padding, padding, padding, padding);
        policy.setText(R.string.privacy_policy_text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policy);
        setContentView(scrollView);
    }
}
