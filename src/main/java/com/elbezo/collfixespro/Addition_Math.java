package com.elbezo.collfixespro;

/** Opened from its button; shows its title. */
public class Addition_Math extends TitleScreen {
}
