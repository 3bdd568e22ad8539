package com.elbezo.collfixespro;

/** Opened from its button; shows its title. */
public class Invite_Activity extends TitleScreen {
}
