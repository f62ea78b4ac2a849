/*
 * An AppCompatActivity that only runs the superclass onCreate and sets no content view.
 */
package com.lanlador.news.activity.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
