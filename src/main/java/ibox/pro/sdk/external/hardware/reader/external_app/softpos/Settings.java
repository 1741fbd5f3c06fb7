/*
 * Holds the login and access code for a softpos reader, filled through chained setters or from
 * custom reader parameters, and compares by value over both fields.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import android.support.annotation.Nullable;

import ibox.pro.sdk.external.hardware.reader.ISettings;

import java.util.Hashtable;

public class Settings implements ISettings {

    /**
     * Login
     */
    private String login;

    /**
     * Access code
     */
    private String accessCode;

    public Settings() {
    }

    public String getLogin() {
        return login;
    }

    public Settings setLogin(String login) {
        this.login = login;
        return this;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public Settings setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    /**
     * A null map changes nothing, and only the "AccessCode" key is read while login stays as it
     * was; String.valueOf turns a null entry value into the text "null".
     */
    public void updateFromCustomParams(Hashtable<String, Object> customReaderParams) {
        if (customReaderParams != null) {
            if (customReaderParams.containsKey("AccessCode")) {
                setAccessCode(String.valueOf(customReaderParams.get("AccessCode")));
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the joined string, so login "a" with code "bc" matches login "ab" with code "c";
        // equal objects still always hash alike.
        return String.valueOf(login + accessCode).hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj instanceof Settings) {
            Settings settings = (Settings) obj;
            // Each field is compared null-aware, so two fresh instances are equal.
            return (settings.login == null ? login == null : settings.login.equals(login)) && (settings.accessCode == null ? accessCode == null : settings.accessCode.equals(accessCode));
        }

        return false;
    }
}
