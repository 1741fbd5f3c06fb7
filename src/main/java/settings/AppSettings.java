/*
 * Maps every field marked with SettingsField, across an object's class and all its superclasses,
 * to and from JSON and to an Android editing form, using reflection. store(Object, Context) writes
 * each field as an entry record holding value, type, description and options, and loadFromJson
 * reads the value part of the same records back, so the two are a pair. bind fills a ViewGroup
 * with one row per visible field and tags each row with an EditorInfo; store(ViewGroup) later
 * walks those rows and writes the edited values back into the same objects, so it only works on a
 * container that bind filled. Nested objects are handled by recursion in all four methods.
 */
package settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.corelibrary.R;

/**
 * Параметры сервиса
 */
@SuppressLint("ClickableViewAccessibility")
public class AppSettings {

    /**
     * Keys inside one entry record; the field's own SettingsField name is the key that holds the
     * whole record.
     */
    private static final String DESCRIPTION_TAG = "description";
    private static final String OPTIONS_TAG = "options";
    private static final String TYPE_TAG = "type";
    private static final String VALUE_TAG = "value";

    /**
     * Returns false for a null object, null text or text that does not parse as a JSON object;
     * otherwise returns what the JSONObject overload returns.
     */
    public static boolean loadFromJson(Object object, String source) {
        if (object == null || source == null)
            return false;
        try {
            JSONObject data = new JSONObject(source);
            return loadFromJson(object, data);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Walks the class and then each superclass, and for every annotated field reads
     * data[name].value into it. A field with no entry, or an entry with no value key, keeps its
     * current value. Failures on one field are logged and the rest still load, so the method
     * returns true whenever both arguments are non-null.
     */
    public static boolean loadFromJson(Object object, JSONObject data) {
        if (object == null || data == null)
            return false;
        Class type = object.getClass();
        while (type != Object.class) {
            for (Field field : type.getDeclaredFields())
                if (field.isAnnotationPresent(SettingsField.class)) {
                    Class valueType = field.getType();
                    SettingsField annotation = field.getAnnotation(SettingsField.class);
                    // A missing entry is not an error; the field simply keeps its default.
                    if (!data.has(annotation.name())) continue;
                    try {
                        JSONObject valueData = data.getJSONObject(annotation.name());
                        if (!valueData.has(VALUE_TAG)) continue;
                        // Needed so private and protected fields can be written.
                        field.setAccessible(true);
                        // Dispatch is on the declared field type. Primitive types other than int,
                        // long, boolean and byte match no branch and are left unchanged.
                        if ((valueType == Integer.class)
                                || (valueType == int.class))
                            field.set(object, valueData.getInt(VALUE_TAG));
                        else if ((valueType == Long.class)
                                || (valueType == long.class))
                            field.set(object, valueData.getLong(VALUE_TAG));
                        else if ((valueType == Boolean.class)
                                || (valueType == boolean.class))
                            field.set(object, valueData.getBoolean(VALUE_TAG));
                        else if ((valueType == Byte.class)
                                || (valueType == byte.class))
                            field.set(object, (byte) valueData.getInt(VALUE_TAG));
                        else if (String.class.isAssignableFrom(valueType))
                            field.set(object, valueData.getString(VALUE_TAG));
                        else if (List.class.isAssignableFrom(valueType)) {
                            // Items are appended to the list the field already holds, so the field
                            // must be initialized (a null list throws and is logged) and loading
                            // twice adds the items twice.
                            List list = (List) field.get(object);
                            JSONArray jsonArray = valueData.getJSONArray(VALUE_TAG);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element must itself be an object whose value key
                                // holds the item, which is the shape setValue writes.
                                JSONObject listItem = jsonArray.getJSONObject(i);
                                String itemType = annotation.type();
                                if ("int".equals(itemType))
                                    list.add(listItem.getInt(VALUE_TAG));
                                else if ("long".equals(itemType))
                                    list.add(listItem.getLong(VALUE_TAG));
                                else if ("bool".equals(itemType))
                                    list.add(listItem.getBoolean(VALUE_TAG));
                                else if ("byte".equals(itemType))
                                    list.add((byte) (listItem.getInt(VALUE_TAG) & 0xff));
                                else if ("string".equals(itemType))
                                    list.add(listItem.getString(VALUE_TAG));
                                else try {
                                    // Any other annotation type means a nested object: a fresh
                                    // elementClass instance is made with its no-argument
                                    // constructor and filled recursively; if creation fails the
                                    // item is skipped and logged.
                                    Object item = annotation.elementClass().newInstance();
                                    loadFromJson(item, listItem);
                                    list.add(item);
                                } catch (Exception e) {
                                    Log.e("RSCore", "Instance error", e);
                                }
                            }
                        } else if (Object.class.isAssignableFrom(valueType))
                            loadFromJson(field.get(object), valueData.getJSONObject(VALUE_TAG));
                    } catch (Exception e) {
                        Log.e("RSCore", "Load error " + type.getName() + "." + annotation.name(), e);
                    }
                }
            type = type.getSuperclass();
        }
        return true;
    }

    /**
     * Builds one entry record for a field value: options, description, value and a type label. A
     * null value yields an empty record with no value key, which loadFromJson then skips, so the
     * field keeps its default on reload.
     */
    private static JSONObject setValue(Object object, SettingsField annotation, Context context) throws JSONException {
        JSONObject data = new JSONObject();
        if (object == null)
            return data;
        // Options are stored as the raw annotation string, not as parsed JSON.
        data.put(OPTIONS_TAG, annotation.options());
        // The context is used only here, to resolve a string resource id, so a null context is
        // accepted as long as descrId is 0.
        if (annotation.descrId() != 0)
            data.put(DESCRIPTION_TAG, context.getString(annotation.descrId()));
        else
            data.put(DESCRIPTION_TAG, annotation.description());
        // The type comes from the runtime value, which field.get always returns boxed, so the
        // boxed class checks are the ones that match.
        Class type = object.getClass();
        if ((type == Boolean.class) || (type == boolean.class)) {
            data.put(VALUE_TAG, (boolean) object);
            data.put(TYPE_TAG, "bool");
        } else if ((type == Integer.class) || (type == int.class)) {
            data.put(VALUE_TAG, ((Number) object).intValue());
            data.put(TYPE_TAG, "int");
        } else if ((type == Long.class) || (type == long.class)) {
            data.put(VALUE_TAG, ((Number) object).longValue());
            data.put(TYPE_TAG, "long");
        } else if ((type == Byte.class) || (type == byte.class)) {
            data.put(VALUE_TAG, ((Number) object).byteValue());
            data.put(TYPE_TAG, "byte");
        } else if (String.class.isAssignableFrom(type)) {
            // The loader ignores the string type label, so a label such as password only matters
            // to readers of the stored JSON.
            data.put(VALUE_TAG, object.toString());
            if (annotation.type().isEmpty())
                data.put(TYPE_TAG, "string");
            else
                data.put(TYPE_TAG, annotation.type());
        } else if (List.class.isAssignableFrom(type)) {
            // Plain items are stored under "value", as the loader reads them; other items are
            // stored with store(), which only writes annotated fields.
            data.put(TYPE_TAG, "list");
            List list = (List) object;
            // For example a list holding 1 and 2 is written as an array of two records,
            // {"value":1} and {"value":2}.
            JSONArray jsonArray = new JSONArray();
            for (Object item : list)
                jsonArray.put(item instanceof Number || item instanceof Boolean || item instanceof String
                        ? new JSONObject().put(VALUE_TAG, item) : store(item, context));
            data.put(VALUE_TAG, jsonArray);
        } else if (Object.class.isAssignableFrom(type)) {
            // The nested value is the full store output of the object, keyed by its own field
            // names, and the type label is the class name.
            data.put(VALUE_TAG, store(object, context));
            data.put(TYPE_TAG, type.getName());
        }
        return data;
    }

    /**
     * Serializes each annotated field of the class and its superclasses into a JSON object keyed
     * by the SettingsField name; a null object gives an empty object. Subclass fields are written
     * first, so a superclass field with the same name replaces that entry.
     */
    public static JSONObject store(Object object, Context context) {
        JSONObject data = new JSONObject();
        if (object == null)
            return data;
        Class type = object.getClass();
        while (type != Object.class) {
            for (Field field : type.getDeclaredFields())
                if (field.isAnnotationPresent(SettingsField.class)) try {
                    field.setAccessible(true);
                    SettingsField annotation = field.getAnnotation(SettingsField.class);
                    data.put(annotation.name(), setValue(field.get(object), annotation, context));
                } catch (Exception e) {
                    Log.e("RSCore", "Settings error ", e);
                }
            type = type.getSuperclass();
        }
        return data;
    }

    public static void bind(Object object, ViewGroup container) {
        // Same as the three-argument bind with no extra left padding.
        bind(object, container, 0);
    }

    /**
     * Reads the rows made by bind back into their target fields, in row order. Returns false on
     * the first failure: a number that does not parse, a blank NotNull string, or a nested group
     * that fails. Rows before the failing one have already been written, so a false result can
     * leave the object partly updated.
     */
    public static boolean store(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only rows tagged by bind are read; other child views are ignored.
            if (child.getTag() instanceof EditorInfo) {
                EditorInfo info = (EditorInfo) child.getTag();
                Class type = info.field.getType();
                // Row layout from bind: label at index 0, value editor at index 1. Boolean rows
                // have no index 1, so this is null for them.
                View valueView = ((ViewGroup) child).getChildAt(1);
                try {
                    if ((Integer.class == type) || (int.class == type)) {
                        // A spinner gives the "k" id of the selected option, not its position.
                        if (valueView instanceof Spinner)
                            info.field.set(info.target, (int) (((Spinner) valueView).getSelectedItemId()));
                        else
                            info.field.set(info.target, Integer.parseInt(((TextView) valueView).getText().toString()));
                    } else if ((Boolean.class == type) || (boolean.class == type)) {
                        // For booleans the checkbox is the row's label view, at index 0.
                        valueView = ((ViewGroup) child).getChildAt(0);
                        info.field.set(info.target, ((CheckBox) valueView).isChecked());
                    } else if (String.class.isAssignableFrom(type)) {
                        // A NotNull string that is empty or only whitespace stops the whole read
                        // before the field is set.
                        if (info.field.isAnnotationPresent(NotNull.class))
                            if (((TextView) valueView).getText().toString().trim().isEmpty())
                                return false;
                        // The text is stored untrimmed, even when NotNull checked it trimmed.
                        info.field.set(info.target, ((TextView) valueView).getText().toString());
                    } else if (valueView instanceof ViewGroup && !store((ViewGroup) valueView))
                        return false;
                } catch (Exception e) {
                    Log.e("RSCore", "Error while reading " + info.target.getClass().getName() + "." + info.field.getName() + " from " + valueView, e);
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    private static Method findMethod(Object object, String name) {
        Class type = object.getClass();
        while (type != Object.class) try {
            return type.getDeclaredMethod(name, View.class);
        } catch (NoSuchMethodException ex) {
            type = type.getSuperclass();
        }
        return null;
    }

    /**
     * Создание формы редактирования настроек
     *
     * @param object    Связываемый объект
     * @param container Контейнер
     * @param pad       Дополнительный левый отступ
     */
    public static void bind(Object object, ViewGroup container, final int pad) {
        // A null object adds no rows, so a nested field holding null shows as an empty group.
        if (object == null)
            return;
        Class type = object.getClass();
        Context context = container.getContext();
        // A list that keeps fields sorted by ascending order as they are added. A field is
        // inserted before the first element whose order is strictly greater, so equal orders keep
        // discovery order, with subclass fields before superclass ones. For example, with orders 1
        // and 3 present, a new 2 goes to position 1 and a new 3 goes after the existing 3.
        List<Field> fields = new ArrayList<Field>() {
            @Override
            public boolean add(Field field) {
                int pos = 0;
                boolean add = false;
                int order = field.getAnnotation(SettingsField.class).order();
                while (!add && (pos < size())) {
                    add = order < get(pos).getAnnotation(SettingsField.class).order();
                    if (!add)
                        pos++;
                }
                // This calls the index-taking add, not the overridden one, so it does not recurse.
                add(pos, field);
                return true;
            }
        };
        while (type != Object.class) {
            for (Field field : type.getDeclaredFields())
                if (field.isAnnotationPresent(SettingsField.class))
                    fields.add(field);
            type = type.getSuperclass();
        }
        for (final Field field : fields) try {
            SettingsField annotation = field.getAnnotation(SettingsField.class);
            // Hidden fields get no row, but loadFromJson and store(Object, Context) still handle
            // them.
            if (annotation.hidden())
                continue;
            // Empty options parse as an empty object; options that are not valid JSON throw, and
            // the field gets no row.
            JSONObject options = new JSONObject(annotation.options().isEmpty() ? " {}" : annotation.options());
            field.setAccessible(true);
            LinearLayout row = new LinearLayout(context);
            // Each nesting level adds 4 to pad, so a field two levels deep has 6 + 8 = 14 pixels
            // of left padding.
            row.setPadding(pad + 6, 2, 6, 2);
            row.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView label = new TextView(context);
            // The tag is how store(ViewGroup) finds the target object and field for this row.
            row.setTag(new EditorInfo(object, field));
            View holder = null;
            if (String.class.isAssignableFrom(field.getType())) {
                EditText editText = new EditText(context);
                holder = editText;
                // Only the presence of the readonly key counts; its value is ignored.
                if (options.has("readonly"))
                    editText.setInputType(InputType.TYPE_NULL);
                // The pick option names a method on the bound object that takes a View. If that
                // method exists, a browse icon is shown at the end of the field, and tapping the
                // icon calls the method with this EditText.
                if (options.has("pick")) {
                    final Method method = findMethod(object, options.getString("pick"));
                    if (method != null) {
                        method.setAccessible(true);
                        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.browse, 0);
                        holder.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                final int DRAWABLE_RIGHT = 2;

                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // The release counts as a tap on the icon when its raw x is at
                                    // or past the view's right edge minus the icon's width.
                                    if (event.getRawX() >= (v.getRight() - ((TextView) v).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                        try {
                                            // Exceptions from the picked method are swallowed; the
                                            // touch is still treated as handled.
                                            method.invoke(object, v);
                                        } catch (InvocationTargetException | IllegalAccessException ex) {
                                            /* Nothing */
                                        }
                                        return true;
                                    }
                                }
                                // Every other touch returns false, so normal text editing still
                                // works.
                                return false;
                            }
                        });
                    }
                }
                editText.setText((String) field.get(object));
                // Input type from the annotation is applied after readonly, so a readonly field
                // with a recognized type gets that editable input type instead. Unrecognized types
                // keep the default input type.
                if (!annotation.type().isEmpty())
                    if ("password".equals(annotation.type()))
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    else if ("pin".equals(annotation.type()))
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    else if ("uri".equals(annotation.type()))
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    else if ("email".equals(annotation.type()))
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ((Boolean.class == field.getType()) || (boolean.class == field.getType())) {
                CheckBox checkBox = new CheckBox(context);
                // For booleans the checkbox takes the label's place and gets the label text; no
                // value view is added.
                label = checkBox;
                // A null Boolean throws on unboxing, so this field is logged and gets no row.
                checkBox.setChecked((Boolean) field.get(object));
            } else if ((Integer.class == field.getType()) || (int.class == field.getType())) {
                // Options such as {"type":"list","value":[{"k":1,"v":"One"}]} turn an int field
                // into a spinner of those entries.
                if (options.has("type") && "list".equals(options.getString("type"))) {
                    Spinner spinner = new Spinner(context);
                    SelectionAdapter adapter = new SelectionAdapter(context, options.getJSONArray("value"));
                    spinner.setAdapter(adapter);
                    // The spinner is positioned by matching the field value against each entry's
                    // "k"; positionById gives -1 when no entry matches.
                    spinner.setSelection(adapter.positionById((Integer) field.get(object)));
                    holder = spinner;
                } else {
                    EditText editText = new EditText(context);
                    holder = editText;
                    // A null Integer shows as the text null, which store(ViewGroup) then fails to
                    // parse.
                    editText.setText(String.valueOf(field.get(object)));
                    editText.setGravity(Gravity.END);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else if (Object.class.isAssignableFrom(field.getType())) {
                // Вложенный объект: сворачиваемая группа, открывается нажатием на заголовок
                final LinearLayout nested = new LinearLayout(context);
                nested.setOrientation(LinearLayout.VERTICAL);
                // The nested rows are tagged with the nested object as their target, so
                // store(ViewGroup) writes into it directly.
                bind(field.get(object), nested, pad + 4);
                nested.setVisibility(View.GONE);
                label.setBackgroundColor(0xff3aff57);
                label.setTextSize(20);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nested.getVisibility() == View.VISIBLE)
                            nested.setVisibility(View.GONE);
                        else
                            nested.setVisibility(View.VISIBLE);
                    }
                });
                holder = nested;
            }
            // Label text comes from the string resource if one is set, otherwise from the
            // description, otherwise from the field name.
            if (annotation.descrId() != 0)
                label.setText(annotation.descrId());
            else if (annotation.description().isEmpty())
                label.setText(annotation.name());
            else
                label.setText(annotation.description());
            label.setPadding(6, 6, 6, 6);
            row.addView(label, params);
            // There is no value view for booleans, or for primitive types other than int, which
            // get only a label.
            if (holder != null)
                row.addView(holder, params);
            container.addView(row);
        } catch (Exception e) {
            Log.e("RSCore", "Build view ", e);
        }
    }

    /**
     * Row tag linking an editor row to the object and field it edits.
     */
    private static class EditorInfo {

        private Object target;
        private Field field;

        public EditorInfo(Object target, Field field) {
            this.target = target;
            this.field = field;
        }
    }

    /**
     * Spinner adapter over a JSON array of objects, where "k" is the item id and "v" is the shown
     * text.
     */
    private static class SelectionAdapter extends BaseAdapter {

        private JSONArray data;
        private LayoutInflater inflater;

        public SelectionAdapter(Context context, JSONArray data) {
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // A non-object element gives null here.
            try {
                return data.getJSONObject(position);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            try {
                // An element without a "k" value uses its position as its id.
                return getItem(position).getLong("k");
            } catch (JSONException e) {
                return position;
            }
        }

        /**
         * Linear search for the first item whose id equals itemId; returns -1 when none matches.
         */
        public int positionById(long itemId) {
            for (int i = 0; i < getCount(); i++)
                if (getItemId(i) == itemId)
                    return i;
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the given view when possible; the inflated platform layout is a single
            // TextView, which the cast below relies on. BaseAdapter also uses this view for the
            // drop-down list.
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            // An item without a "v" value keeps whatever text the view already had.
            try {
                ((TextView) convertView).setText(getItem(position).getString("v"));
            } catch (JSONException e) {
                /* nothing */
            }
            return convertView;
        }
    }
}
