package com.elbezo.collfixespro;

/** Opened from its button; shows its title. */
public class last_win extends TitleScreen {
}
