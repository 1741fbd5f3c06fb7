/*
 * Builds one list row per OptionItem, picking a layout from the item's type and wiring that row's
 * widget so user edits are written straight back into the item. getView inflates a fresh row on
 * each call, binds the title and hint, then binds the type-specific widget. Checkbox, edit and
 * spinner listeners change the items held in the shared list, so that list serves as the settings
 * model its owner reads later. Line edits and numeric edits share copyTextOnChange, and
 * focusedPosition records the row last toggled or focused.
 */
package ru.obvonex.drivers10.fptr.settings;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import ru.obvonex.drivers10.fptr.R;

public class OptionItemArrayAdapter extends ArrayAdapter<OptionItem> {
    private final Activity activity;
    /**
     * The same list handed to the superclass; getView reads items from it by position, so changes
     * made by the row listeners are visible to whoever owns the list.
     */
    private final List<OptionItem> list;
    /**
     * Stays -1 until a checkbox row is toggled or an edit row gains focus; the row listeners then
     * store their own position here.
     */
    private int focusedPosition = -1;

    /**
     * The text layout passed to the superclass is only ArrayAdapter's default resource; getView
     * never uses it because it inflates its own layout for each type.
     */
    public OptionItemArrayAdapter(Activity activity, List<OptionItem> list) {
        super(activity, R.layout.fptr_option_item_text, list);
        this.activity = activity;
        this.list = list;
    }

    /**
     * The recycled view argument is ignored and a new row is inflated on each call, so listeners
     * attached for one item are never carried over to a row bound to another item.
     */
    @Override
    public View getView(final int currentPosition, View view, ViewGroup parent)
    {
        int layoutResource = 0;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the order of evaluation differs from a normal switch: any type without its own
        // case, wherever default is written, falls back to the text layout.
        switch (list.get(currentPosition).getType())
        {
            default:
                layoutResource = R.layout.fptr_option_item_text;
                break;
            case itHeader:
                layoutResource = R.layout.fptr_option_item_header;
                break;
            case itCheckBox:
                layoutResource = R.layout.fptr_option_item_checkbox;
                break;
            case itNumericEdit:
                layoutResource = R.layout.fptr_option_item_numeric_edit;
                break;
            case itDevice:
                layoutResource = R.layout.fptr_option_item_device;
                break;
            case itSpinner:
                layoutResource = R.layout.fptr_option_item_spinner;
                break;
            case itLineEdit:
                layoutResource = R.layout.fptr_option_item_line_edit;
                break;
        }

        // Inflating against parent without attaching lets the row pick up the parent's layout
        // params while the ListView adds the row itself.
        View rowView = inflater.inflate(layoutResource, parent, false);

        // Every layout except the header one must contain R.id.text and R.id.textHint; header rows
        // show only their header text.
        if (list.get(currentPosition).getType() != OptionItem.itemType.itHeader) {
            TextView textText = (TextView) rowView.findViewById(R.id.text);
            TextView textTextHint = (TextView) rowView.findViewById(R.id.textHint);
            textText.setText(list.get(currentPosition).getText());
            textTextHint.setText(list.get(currentPosition).getTextHint());
        }

        switch (list.get(currentPosition).getType())
        {
            case itHeader:
                final OptionItemHeader optionItemHeader = (OptionItemHeader) list.get(currentPosition);
                rowView.setOnClickListener(null);
                rowView.setOnLongClickListener(null);
                rowView.setLongClickable(false);

                TextView textHeader = (TextView) rowView.findViewById(R.id.header);
                textHeader.setText(optionItemHeader.getValueAsString());
                break;
            case itCheckBox:
                final OptionItemCheckbox optionItemCheckbox = (OptionItemCheckbox) list.get(currentPosition);
                CompoundButton checkBox = (CompoundButton) rowView.findViewById(R.id.checkBox);
                checkBox.setChecked(optionItemCheckbox.isChecked());
                // Tagging the widget with its item lets the listener fetch the item from the view
                // it receives.
                checkBox.setTag(optionItemCheckbox);
                // Attached after setChecked, so binding the stored state above does not trigger a
                // write back into the item.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                            OptionItemCheckbox optionItem = (OptionItemCheckbox) view.getTag();
                            optionItem.setChecked(isChecked);
                            focusedPosition = currentPosition;
                    }
                });
                break;
            case itNumericEdit:
                final OptionItemNumericEdit optionItemNumberEdit = (OptionItemNumericEdit) list.get(currentPosition);
                EditText edit = (EditText) rowView.findViewById(R.id.edit);
                edit.setText(optionItemNumberEdit.getEdit());
                // The text is set before any text or focus listener is attached, so loading the
                // stored value does not count as an edit.
                edit.setTag(optionItemNumberEdit);
                edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the Done action hides the keyboard and drops focus, but returning
                        // true consumes every editor action, so the default IME handling never
                        // runs for this field.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            // Clearing focus fires the focus listener below, which also
                            // stores the typed text in the item.
                            v.clearFocus();
                        }
                        return true;
                    }
                });
                // The text is copied into the item on every change and again when focus is lost.
                copyTextOnChange(edit, optionItemNumberEdit);
                edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText editText = (EditText) v;
                        // Losing focus writes the final text into the tagged item; gaining focus
                        // only records this row as the focused one.
                        if (!hasFocus) {
                            ((OptionItemNumericEdit) v.getTag()).setEdit(editText.getText().toString());
                        } else {
                            focusedPosition = currentPosition;
                        }
                    }
                });
                break;
            case itDevice:
                final OptionItemDevice optionItemDevice = (OptionItemDevice) list.get(currentPosition);
                // The device row has no widget listener; tapping it is handled by
                // SettingsActivity.onItemClick, which opens the matching connection screen.
                String addr = optionItemDevice.getDeviceAddr();
                TextView textDeviceAddr = (TextView) rowView.findViewById(R.id.textDeviceAddr);
                textDeviceAddr.setText(addr);
                break;
            case itSpinner:
                final OptionItemSpinner options = (OptionItemSpinner) list.get(currentPosition);
                Spinner spinner = (Spinner) rowView.findViewById(R.id.spinner);
                // A new string adapter is built on every bind from the item's names, so the
                // choices shown always match the item's current list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, options.getNames());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setPrompt(options.getPrompt());
                // The stored index is applied before the listener is attached; the Spinner still
                // reports its initial selection to the listener after layout, which writes the
                // same index back.
                spinner.setSelection(options.getSelectedItem());
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        options.setSelectedItem(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // -1 marks that nothing is selected.
                        options.setSelectedItem(-1);
                    }
                });
                break;
            case itLineEdit:
                final OptionItemLineEdit optionItemLineEdit = (OptionItemLineEdit) list.get(currentPosition);
                EditText textEdit = (EditText) rowView.findViewById(R.id.edit);
                textEdit.setText(optionItemLineEdit.getEdit());
                textEdit.setTag(optionItemLineEdit);
                // Same handling as the numeric edit above: Done hides the keyboard and clears
                // focus, which makes the focus listener store the text.
                textEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            v.clearFocus();
                        }
                        return true;
                    }
                });
                copyTextOnChange(textEdit, optionItemLineEdit);
                textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText editText = (EditText) v;
                        if (!hasFocus) {
                            ((OptionItemLineEdit) v.getTag()).setEdit(editText.getText().toString());
                        } else {
                            focusedPosition = currentPosition;
                        }
                    }
                });
                break;
        }

        return rowView;
    }

    /**
     * Only afterTextChanged does work. It copies the whole current text, so after any insert or
     * delete the item holds exactly what the field shows. The parameter type is
     * OptionItemLineEdit, and numeric edit items are passed here too, so OptionItemNumericEdit is
     * a subtype of it.
     */
    private static void copyTextOnChange(EditText edit, final OptionItemLineEdit item) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setEdit(s.toString());
            }
        });
    }
}
