/*
 * Holds a user's id, name, mail, phone and token. The constructor overwrites the field
 * initializers with whatever it receives, including null.
 */
package vcc.viv.ads.bin;

public class AdsUser {
    public String id = "";
    public String mail = "";
    public String name = "";
    public String phone = "";
    public String token = "";

    public AdsUser(String id, String name, String mail, String phone, String token) {
        this.id = id;
        this.name = name;
        this.mail = mail;
        this.phone = phone;
        this.token = token;
    }
}
