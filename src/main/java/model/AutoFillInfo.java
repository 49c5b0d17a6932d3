package model;

/**
 * The user's details that the in-app browser fills into forms.
 */
public class AutoFillInfo {
    public String name;
    public String mail;
    public String phone;
    public String token;

    public AutoFillInfo(String name, String mail, String phone, String token) {
        this.name = name;
        this.mail = mail;
        this.phone = phone;
        this.token = token;
    }
}
