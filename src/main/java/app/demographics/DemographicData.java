/*
 * A string-to-string map for demographic and contact details, where each instance field holds a
 * fixed snake_case key. The fields are not entries themselves, so the map stays empty until a
 * caller puts values under those keys.
 */
package app.demographics;

import java.util.HashMap;

public class DemographicData extends HashMap<String, String> {

    public static final long serialVersionUID = 1L;
    public String gender = "gender";
    public String yearOfBirth = "year_of_birth";
    public String maritalStatus = "marital_status";
    public String parental = "parental";
    public String education = "education";
    public String employment = "employment";
    public String career = "career";
    public String race = "race";
    public String income = "income";
    public String email = "email";
    public String googleId = "google_id";
    public String linkedinId = "linkedin_id";
    public String twitterId = "twitter_id";
    public String facebookId = "facebook_id";
    public String phone = "phone";
    public String name = "name";
    public String surname = "surname";
}
