package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.APIAuthResult;

import java.io.Serializable;

/**
 * The session with the server: the credentials, the processing instance they log in to, and the
 * login answer.
 */
class SessionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;
    private String password;
    private String instance;
    private boolean processing;
    private APIAuthResult authResult;

    /**
     * Copies every field of other; the login answer is copied by reference, so both sessions then
     * share one APIAuthResult object.
     */
    void assignFrom(SessionData other) {
        email = other.email;
        password = other.password;
        instance = other.instance;
        processing = other.processing;
        authResult = other.authResult;
    }

    /**
     * Drops the credentials and the login answer together, and resets processing to false.
     */
    void clear() {
        email = null;
        password = null;
        instance = null;
        processing = false;
        authResult = null;
    }

    APIAuthResult getAuthResult() {
        return authResult;
    }

    void setAuthResult(APIAuthResult authResult) {
        this.authResult = authResult;
    }

    String getEmail() {
        return email;
    }

    void setEmail(String email) {
        this.email = email;
    }

    String getPassword() {
        return password;
    }

    void setPassword(String password) {
        this.password = password;
    }

    /**
     * The processing instance the account logs in to; null for the default one.
     */
    String getInstance() {
        return instance;
    }

    /**
     * The instance and its processing flag have no separate setters, so they always change
     * together.
     */
    void setProcessing(String instance, boolean processing) {
        this.instance = instance;
        this.processing = processing;
    }
}
