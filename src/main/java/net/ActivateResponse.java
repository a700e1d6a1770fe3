package net;

/** The activation reply: code "0" is success; value is the formal or the trial licence. */
public class ActivateResponse {
    public String code = "";
    public String info = "";
    public String value;
    public String formalValue;
    public String trialValue;
}
