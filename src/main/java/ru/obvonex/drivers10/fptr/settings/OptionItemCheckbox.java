package ru.obvonex.drivers10.fptr.settings;

/**
 * A boolean setting.
 */
public class OptionItemCheckbox extends OptionItem {
    private boolean checked;

    public OptionItemCheckbox(String name, String text, String textHint) {
        super(name, text, textHint);
    }

    @Override
    public itemType getType() {
        return itemType.itCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getValueAsString() {
        // Gives "true" or "false", which Boolean.parseBoolean reads back. The value is false until
        // set.
        return String.valueOf(checked);
    }
}
