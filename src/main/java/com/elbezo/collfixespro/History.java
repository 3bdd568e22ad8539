package com.elbezo.collfixespro;

/** Opened from its button; shows its title. */
public class History extends TitleScreen {
}
