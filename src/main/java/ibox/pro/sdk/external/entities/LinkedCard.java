package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/**
 * A card linked to the account.
 */
public class LinkedCard extends AbstractEntity {

    /**
     * Adds no accessors to AbstractEntity.
     */
    public LinkedCard(JSONObject json) {
        super(json);
    }
}
