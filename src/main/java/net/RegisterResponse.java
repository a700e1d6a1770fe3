package net;

/** The login reply: code "0" is success. */
public class RegisterResponse {
    public String code = "";
    public String info = "";
}
