package ru.obvonex.drivers10.fptr.settings;

/**
 * One row of the settings list: the settings key it edits (its name), its label and its hint.
 */
public abstract class OptionItem {
    /**
     * The type picks the row layout. NumericEdit is a subclass of LineEdit but reports its own
     * type.
     */
    public enum itemType {
        itText,
        itHeader,
        itCheckBox,
        itNumericEdit,
        itLineEdit,
        itSpinner,
        itDevice
    }

    private final String name;
    private final String text;
    private final String textHint;

    protected OptionItem(String name, String text, String textHint) {
        this.name = name;
        this.text = text;
        this.textHint = textHint;
    }

    public abstract itemType getType();

    /**
     * This is the text written back under getName(); each subclass gives its own form.
     */
    public abstract String getValueAsString();

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getTextHint() {
        return textHint;
    }
}
