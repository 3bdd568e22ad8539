package app.model;

/**
 * One server reply as SurveyController reads it. failed is set when the request could not be sent.
 */
public class ConfigListener {

    public int code;
    public String body;
    public String url;
    public boolean failed;
    public String surveyData;
    public boolean rewardSupported;
    public boolean hasSurvey;
    public String deviceData;
    public String formatData;
    /** Set when the request was queued for a later resend. */
    public boolean queued;

    public ConfigListener(int code, String body, String url, boolean failed,
            String surveyData, boolean rewardSupported, boolean hasSurvey,
            String deviceData, String formatData, boolean queued) {
        this.code = code;
        this.body = body;
        this.url = url;
        this.failed = failed;
        this.surveyData = surveyData;
        this.rewardSupported = rewardSupported;
        this.hasSurvey = hasSurvey;
        this.deviceData = deviceData;
        this.formatData = formatData;
        this.queued = queued;
    }
}
