package com.elbezo.collfixespro;

import android.os.Bundle;
import android.widget.TextView;

import b.b.k.l_2;

/** A screen opened from its button that shows only its title (the manifest label). */
public class TitleScreen extends l_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        ((TextView) findViewById(R.id.title)).setText(getTitle());
    }
}
