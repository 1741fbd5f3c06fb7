package ru.obvonex.drivers10.fptr.settings;

/**
 * A section header; its value is its text.
 */
public class OptionItemHeader extends OptionItem {
    public OptionItemHeader(String name, String text, String textHint) {
        super(name, text, textHint);
    }

    @Override
    public itemType getType() {
        return itemType.itHeader;
    }

    @Override
    public String getValueAsString() {
        // A header holds no setting, so its label serves as the value.
        return getText();
    }
}
