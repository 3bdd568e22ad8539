package com.elbezo.collfixespro;

import android.os.Bundle;
import android.widget.TextView;

import b.b.k.l_2;

/** Opened from its button; shows its title. */
public class last_win extends l_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        ((TextView) findViewById(R.id.title)).setText("Last Win");
    }
}
