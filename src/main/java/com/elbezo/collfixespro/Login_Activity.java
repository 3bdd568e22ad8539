package com.elbezo.collfixespro;

/** The sign-in screen under the name Splash's update dialog opens. */
public class Login_Activity extends Google_Sigin {
}
