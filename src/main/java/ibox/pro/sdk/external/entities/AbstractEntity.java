/*
 * Base for entities that keep their JSON as received and read fields on demand. Subclasses call
 * the protected typed getters, which return the caller's default when a key is missing, holds JSON
 * null or fails conversion. getEntityList turns a JSON array into entity objects. Java
 * serialization stores only the JSON text and parses it back when reading.
 */
package ibox.pro.sdk.external.entities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract Entity with base functionality.
 */
public abstract class AbstractEntity implements Serializable {

    private static final long serialVersionUID = 3780267147362035822L;

    /**
     * getJSON returns this same object, so changes made through it are seen by every getter.
     */
    private JSONObject mJSON;

    public AbstractEntity(JSONObject json) {
        mJSON = json;
    }

    public JSONObject getJSON() {
        return mJSON;
    }

    /**
     * Writes the JSON as a single String object; readObject must read back exactly that one
     * object.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeObject(mJSON.toString());
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        try {
            // If the stored text does not parse, the error is printed and mJSON stays null, so
            // toString gives "null".
            mJSON = new JSONObject(ois.readObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        return mJSON == null ? "null" : mJSON.toString();
    }

    /**
     * Default is returned for absent, JSON-null or unconvertible values; the other typed getters
     * follow the same pattern.
     */
    protected final String getString(final String name, final String defaultValue) {
        try {
            if (getJSON().has(name) && !getJSON().isNull(name)) {
                return getJSON().getString(name);
            }
        } catch (final Exception ignored) {
        }
        return defaultValue;
    }

    protected final double getDouble(final String name, final double defaultValue) {
        try {
            if (getJSON().has(name) && !getJSON().isNull(name)) {
                return getJSON().getDouble(name);
            }
        } catch (final Exception ignored) {
        }
        return defaultValue;
    }

    protected final int getInt(final String name, final int defaultValue) {

        try {
            if (getJSON().has(name) && !getJSON().isNull(name)) {
                return getJSON().getInt(name);
            }
        } catch (final Exception ignored) {
        }
        return defaultValue;
    }

    protected final boolean getBoolean(final String name, final boolean defaultValue) {
        try {
            if (getJSON().has(name) && !getJSON().isNull(name)) {
                return getJSON().getBoolean(name);
            }
        } catch (final Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Each element is built through the class's public constructor taking a JSONObject, found by
     * reflection. A class without that constructor, or any single element that fails, makes the
     * whole call return null rather than a partial list.
     */
    protected final <T extends AbstractEntity> List<T> getEntityList(final String name, final Class<T> clazz) {
        try {
            if (getJSON().has(name) && !getJSON().isNull(name)) {
                final JSONArray jArray = getJSON().getJSONArray(name);
                if (jArray != null) {
                    final List<T> result = new ArrayList<>(jArray.length());
                    for (int i = 0; i < jArray.length(); i++) {
                        result.add(clazz.getConstructor(JSONObject.class).newInstance(jArray.getJSONObject(i)));
                    }
                    return result;
                }
            }
        } catch (final Exception ignored) {
        }
        return null;
    }

}
