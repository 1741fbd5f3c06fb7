package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/**
 * A recurring payment schedule as the server records it.
 */
public class ScheduleItem extends AbstractEntity {

    /**
     * Adds no accessors to AbstractEntity.
     */
    public ScheduleItem(JSONObject json) {
        super(json);
    }
}
