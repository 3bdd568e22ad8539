package app.model;

/** A survey parsed from a register reply: its html and the figures the listeners log. */
public class SurveyPayload {

    public int cpa;
    public int ir;
    public int loi;
    public String surveyClass;
    /** The survey page (html) the overlay shows. */
    public String remoteContent;
}
