package app.demographics;

/** Where on the screen the survey indicator sits. */
public enum TargetingParams {
    BOTTOM_RIGHT,
    MIDDLE_RIGHT
}
