/*
 * Holds the TTK account and connection settings. The credential and POS ID setters return this so
 * they chain. Host and port start at the Consts.Connection values and have plain accessors.
 * Equality and hash cover all five fields, so two objects with the same values compare equal.
 */
package ibox.pro.sdk.external.hardware.reader.ttk;

import ibox.pro.sdk.external.hardware.reader.ISettings;

/**
 * TTK terminal settings: the account's credentials and POS ID, and the terminal's address.
 */
public class Settings implements ISettings {

    private String email;
    private String password;
    private String posID;
    /**
     * TtkClient also falls back to a new Settings, and so to these defaults, when no settings were
     * given to it.
     */
    private String host = Consts.Connection.ADDRESS;
    private int port = Consts.Connection.PORT;

    public Settings setEmail(String email) {
        this.email = email;
        return this;
    }

    public Settings setPassword(String password) {
        this.password = password;
        return this;
    }

    public Settings setPosID(String posID) {
        this.posID = posID;
        return this;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) o;
        return java.util.Objects.equals(email, other.email) && java.util.Objects.equals(password, other.password)
                && java.util.Objects.equals(posID, other.posID) && java.util.Objects.equals(host, other.host) && port == other.port;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(email, password, posID, host, port);
    }
}
