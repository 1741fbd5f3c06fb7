/*
 * Models one purchase line whose fields can come from named JSON keys (Title, Price, Quantity,
 * TitleAmount, TaxCode) or from numeric tag keys. On first use, getTags builds one map from tag
 * number to string value that merges both forms. The public getters read that map first and fall
 * back to the named keys. Tax codes are converted both ways: a numeric VAT tag becomes one
 * tax-code string, and a TaxCode array becomes a VAT tag number. Both caches are filled lazily, so
 * changes made to the wrapped JSON after the first read are not seen.
 */
package ibox.pro.sdk.external.entities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase Entity class.
 */

public class Purchase extends AbstractEntity {

    private static final long serialVersionUID = 3770918817467324675L;

    /**
     * Key names for the named form; TaxCode holds an array of TaxCode strings.
     */
    private static class Consts {
        private static final String Title = "Title";
        private static final String Price = "Price";
        private static final String Quantity = "Quantity";
        private static final String TitleAmount = "TitleAmount";
        private static final String TaxCode = "TaxCode";
    }

    /**
     * Tag numbers used as JSON keys in the numeric form and as keys of the getTags map; named keys
     * are folded onto these.
     */
    private static class Tags {
        private static final int Title = 1030;
        private static final int Price = 1079;
        private static final int Quantity = 1023;
        private static final int TitleAmount = 1043;
        private static final int VAT = 1199;
    }

    /**
     * Strings stored in the TaxCode array; getTaxCodes and getTags translate between them and VAT
     * tag values 1 to 6.
     */
    public static class TaxCode {
        public static final String VAT_18 = "VAT1800";
        public static final String VAT_20 = "VAT2000";
        public static final String VAT_10 = "VAT1000";
        public static final String VAT_120 = "VAT2000_12000";
        public static final String VAT_110 = "VAT1000_11000";
        public static final String VAT_0 = "VAT0000";
        public static final String VAT_NA = "VATNA";
    }

    /**
     * Each cache is built on first access; a cache left null by a failed build is rebuilt on the
     * next call.
     */
    private HashMap<Integer, String> mTags;
    private ArrayList<String> mTaxCodes;

    public Purchase(JSONObject json) {
        super(json);
    }

    /**
     * The Title key is read only when getTags returned null or holds no Title tag.
     */
    public String getTitle() {
        if (getTags() != null && getTags().containsKey(Tags.Title)) {
            try {
                return getTags().get(Tags.Title);
            } catch (final Exception ignored) {
                return "";
            }
        } else
            return getString(Consts.Title, "");
    }

    /**
     * A tag value that is not a decimal number gives 0, the same as a missing Price key; e.g. tag
     * value "0.42" gives 0.42.
     */
    public double getPrice() {
        if (getTags() != null && getTags().containsKey(Tags.Price)) {
            try {
                return Double.parseDouble(getTags().get(Tags.Price));
            } catch (final Exception ignored) {
                return 0;
            }
        } else
            return getDouble(Consts.Price, 0);
    }

    public double getQuantity() {
        if (getTags() != null && getTags().containsKey(Tags.Quantity)) {
            try {
                return Double.parseDouble(getTags().get(Tags.Quantity));
            } catch (final Exception ignored) {
                return 0;
            }
        } else
            return getDouble(Consts.Quantity, 0);
    }

    /**
     * Returns null rather than a default when the amount is missing or unparsable, so callers can
     * tell an absent amount from zero.
     */
    public Double getTitleAmount() {
        try {
            if (getTags() != null && getTags().containsKey(Tags.TitleAmount)) {
                return Double.parseDouble(getTags().get(Tags.TitleAmount));
            } else if (getJSON().has(Consts.TitleAmount) && !getJSON().isNull(Consts.TitleAmount)) {
                return getJSON().getDouble(Consts.TitleAmount);
            }
        } catch (final Exception ignored) {
        }
        return null;
    }

    public List<String> getTaxCodes() {
        if (mTaxCodes == null) {
            // The tag path runs only when the raw JSON itself has the numeric VAT key. A VAT tag
            // that getTags derived from a TaxCode array does not qualify, so such a purchase keeps
            // reading its codes from that array.
            if (getTags() != null && getTags().containsKey(Tags.VAT) && getJSON().has(String.valueOf(Tags.VAT))) {
                mTaxCodes = new ArrayList<>(1);
                // Example: VAT tag "2" gives [VAT_10]. A value outside 1 to 6 leaves an empty
                // list, and that empty list is still cached.
                switch (Integer.parseInt(getTags().get(Tags.VAT))) {
                    case 1:
                        // VAT value 1 maps to VAT_20 or VAT_18 depending on the calendar year at
                        // the first call; the choice then stays cached.
                        if (Calendar.getInstance().get(Calendar.YEAR) >= 2019)
                            mTaxCodes.add(TaxCode.VAT_20);
                        else
                            mTaxCodes.add(TaxCode.VAT_18);
                        break;
                    case 2:
                        mTaxCodes.add(TaxCode.VAT_10);
                        break;
                    case 3:
                        mTaxCodes.add(TaxCode.VAT_120);
                        break;
                    case 4:
                        mTaxCodes.add(TaxCode.VAT_110);
                        break;
                    case 5:
                        mTaxCodes.add(TaxCode.VAT_0);
                        break;
                    case 6:
                        mTaxCodes.add(TaxCode.VAT_NA);
                        break;
                }
            } else {
                try {
                    // A missing or malformed TaxCode key leaves mTaxCodes null, so this lookup
                    // repeats on every call.
                    JSONArray jArray = getJSON().getJSONArray(Consts.TaxCode);
                    mTaxCodes = new ArrayList<>(jArray.length());
                    for (int i = 0; i < jArray.length(); i++) {
                        mTaxCodes.add(jArray.getString(i));
                    }
                } catch (JSONException ignored) {
                    mTaxCodes = null;
                }
            }
        }
        return mTaxCodes;
    }

    public HashMap<Integer, String> getTags() {
        if (mTags == null) {
            try {
                // The map is assigned before the loop on purpose. For a TaxCode key, getTaxCodes
                // calls back into getTags and receives this partly filled map instead of starting
                // another build.
                mTags = new HashMap<>();
                Iterator<String> iterator = getJSON().keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!getJSON().isNull(key)) {
                        int tagId = 0;
                        try {
                            // Numeric keys are stored with no presence check, so they overwrite
                            // anything a named key placed earlier; the numeric form wins whatever
                            // the key order.
                            tagId = Integer.parseInt(key);
                        } catch (final NumberFormatException e) {
                            // Named keys map onto their tag numbers unless the tag is already present
                            if (key.equalsIgnoreCase(Consts.Title) && !mTags.containsKey(Tags.Title))
                                tagId = Tags.Title;
                            else if (key.equalsIgnoreCase(Consts.Price) && !mTags.containsKey(Tags.Price))
                                tagId = Tags.Price;
                            else if (key.equalsIgnoreCase(Consts.Quantity) && !mTags.containsKey(Tags.Quantity))
                                tagId = Tags.Quantity;
                            else if (key.equalsIgnoreCase(Consts.TitleAmount) && !mTags.containsKey(Tags.TitleAmount))
                                tagId = Tags.TitleAmount;
                            else if (key.equalsIgnoreCase(Consts.TaxCode) && !mTags.containsKey(Tags.VAT)) {
                                // The map holds no VAT tag at this point, so getTaxCodes takes its
                                // array branch and parses the TaxCode array.
                                List<String> taxCodes = getTaxCodes();
                                if (taxCodes != null && taxCodes.size() > 0) {
                                    // Only the first code is mapped; e.g. [VAT_10, VAT_0] yields
                                    // VAT tag "2".
                                    String firstTaxCode = taxCodes.iterator().next();
                                    int taxCodeId = 0;
                                    if (firstTaxCode.equals(TaxCode.VAT_18) || firstTaxCode.equals(TaxCode.VAT_20))
                                        taxCodeId = 1;
                                    else if (firstTaxCode.equals(TaxCode.VAT_10))
                                        taxCodeId = 2;
                                    else if (firstTaxCode.equals(TaxCode.VAT_120))
                                        taxCodeId = 3;
                                    else if (firstTaxCode.equals(TaxCode.VAT_110))
                                        taxCodeId = 4;
                                    else if (firstTaxCode.equals(TaxCode.VAT_0))
                                        taxCodeId = 5;
                                    else if (firstTaxCode.equals(TaxCode.VAT_NA))
                                        taxCodeId = 6;

                                    if (taxCodeId > 0)
                                        mTags.put(Tags.VAT, String.valueOf(taxCodeId));
                                }
                                // The TaxCode key is never stored under its raw value, even when
                                // no VAT number could be derived.
                                continue;
                            }
                        }
                        // Unrecognised names, names whose tag is already present, and numeric keys
                        // of zero or below all keep tagId 0 and are skipped.
                        if (tagId > 0) {
                            mTags.put(tagId, getJSON().getString(key));
                        }
                    }
                }
            } catch (JSONException ignored) {
                // Any JSONException while reading a value discards the whole map, leaving the
                // getters to fall back on the named keys.
                mTags = null;
            }
        }
        return mTags;
    }

    /**
     * Builds the named-key form, which getTags later folds onto tag numbers. The TaxCode array is
     * always written; TitleAmount is written only when given.
     */
    public static Purchase Build(String title,
                                 double price,
                                 double quantity,
                                 Double titleAmount,
                                 List<String> taxCodes) {
        try {
            final JSONObject jPurchase = new JSONObject();
            jPurchase.put(Consts.Title, title);
            jPurchase.put(Consts.Price, price);
            jPurchase.put(Consts.Quantity, quantity);
            if (titleAmount != null)
                jPurchase.put(Consts.TitleAmount, titleAmount);
            jPurchase.put(Consts.TaxCode, new JSONArray(taxCodes));
            return new Purchase(jPurchase);
        } catch (final JSONException ignored) {
            return null;
        }
    }

    /**
     * @param mapKey tag number to value, e.g. 1030: "String", 1079: "0.42", 1023: "1.0"
     * @return new Purchase, or null if the map is null or a value can't be stored
     * @throws IllegalArgumentException if a value is not a String, Integer or Double
     */
    public static Purchase Build(Map<Integer, Object> mapKey) throws IllegalArgumentException {
        if (mapKey != null) {
            try {
                JSONObject jData = new JSONObject();
                for (Map.Entry<Integer, Object> model : mapKey.entrySet()) {
                    // Integer keys are written as decimal strings, e.g. 1030 becomes "1030", so
                    // getTags reads them back as tag numbers.
                    String jKey = model.getKey().toString();
                    Object jValue = model.getValue();
                    // A null value also reaches the IllegalArgumentException below; it is not
                    // caught here and goes to the caller.
                    if (jValue instanceof String) {
                        jData.put(jKey, (String) jValue);
                    } else if (jValue instanceof Integer) {
                        jData.put(jKey, ((Integer) jValue).intValue());
                    } else if (jValue instanceof Double) {
                        jData.put(jKey, ((Double) jValue).doubleValue());
                    }
                    else throw new IllegalArgumentException("invalid tag class");
                }
                return new Purchase(jData);
            } catch (JSONException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }
}
