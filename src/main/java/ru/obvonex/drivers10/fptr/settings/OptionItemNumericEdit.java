package ru.obvonex.drivers10.fptr.settings;

/**
 * A setting edited as a number; the row's field takes digits only.
 */
public class OptionItemNumericEdit extends OptionItemLineEdit {
    public OptionItemNumericEdit(String name, String text, String textHint) {
        super(name, text, textHint);
    }

    @Override
    public itemType getType() {
        // Only the type differs; the value stays a string, so parse it where a number is needed.
        return itemType.itNumericEdit;
    }
}
