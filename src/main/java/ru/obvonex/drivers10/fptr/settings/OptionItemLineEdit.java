package ru.obvonex.drivers10.fptr.settings;

/**
 * A setting edited as a line of text.
 */
public class OptionItemLineEdit extends OptionItem {
    /**
     * Starts empty. setEdit and setValueAsString write the same field.
     */
    private String edit = "";

    public OptionItemLineEdit(String name, String text, String textHint) {
        super(name, text, textHint);
    }

    @Override
    public itemType getType() {
        return itemType.itLineEdit;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    @Override
    public String getValueAsString() {
        return edit;
    }

    public void setValueAsString(String value) {
        this.edit = value;
    }
}
