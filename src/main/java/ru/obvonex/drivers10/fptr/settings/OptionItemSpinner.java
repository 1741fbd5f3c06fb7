package ru.obvonex.drivers10.fptr.settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A setting chosen from the driver's list of choices, a JSON array of {"value": ..., "name": ...}
 * objects. The value is that of the selected choice; -1 selects none, and the value is then empty.
 */
public class OptionItemSpinner extends OptionItem {
    private final List<String> values = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private String prompt;
    /**
     * Stays -1 until a value matching one of the choices is set.
     */
    private int selectedItem = -1;

    public OptionItemSpinner(String name, String text, String textHint, JSONArray choices) {
        super(name, text, textHint);
        // values and names share indexes. Every element must be a JSON object, since a null choice
        // throws on optString.
        for (int i = 0; i < choices.length(); ++i) {
            JSONObject choice = choices.optJSONObject(i);
            values.add(choice.optString("value"));
            names.add(choice.optString("name"));
        }
    }

    @Override
    public itemType getType() {
        return itemType.itSpinner;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public List<String> getNames() {
        return names;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public String getValueAsString() {
        // Any index at or above the number of choices throws.
        return selectedItem < 0 ? "" : values.get(selectedItem);
    }

    public void setValueAsString(String value) {
        // indexOf gives -1 for an unknown or null value, so the selection clears instead of
        // failing.
        this.selectedItem = values.indexOf(value);
    }
}
