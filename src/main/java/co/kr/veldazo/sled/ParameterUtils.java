/*
 * Holds the table of parameter IDs the device accepts, each mapped to a range rule, and checks
 * requested settings against it. The constructor fills the map once. isValidParam only tests that
 * an ID is present, while isValidRange also applies the entry's rule and logs the allowed values
 * when the check fails. getRealParamValue is separate and turns a number into the shortest
 * big-endian run of one to three bytes.
 */
package co.kr.veldazo.sled;

import java.util.LinkedHashMap;

class ParameterUtils {
	private static final String TAG;
	/**
	 * Insertion-ordered map from parameter ID to its rule; a second put for the same ID would
	 * replace the first.
	 */
	private LinkedHashMap<Integer, ParamRange> paramMap;

	public ParameterUtils() {
		LogHelper.log(3, false, ParameterUtils.TAG, "SBParameterUtils");
		LogHelper.log(3, false, ParameterUtils.TAG, "initSupportedParamMap");
		if (this.paramMap != null) {
			this.paramMap.clear();
			this.paramMap = null;
		}
		this.paramMap = new LinkedHashMap<Integer, ParamRange>();
		this.paramMap.clear();
		// Entries read ParamRange(type, min, max); this one is type 0 from 0 to 1, so it accepts
		// only 0 or 1.
		this.paramMap.put(1, new ParamRange(0, 0, 1));
		this.paramMap.put(40, new ParamRange(0, 0, 1));
		this.paramMap.put(34, new ParamRange(0, 0, 2));
		this.paramMap.put(2, new ParamRange(0, 0, 1));
		this.paramMap.put(41, new ParamRange(0, 0, 1));
		this.paramMap.put(35, new ParamRange(0, 0, 2));
		this.paramMap.put(12, new ParamRange(0, 0, 1));
		this.paramMap.put(42, new ParamRange(0, 0, 1));
		this.paramMap.put(36, new ParamRange(0, 0, 2));
		this.paramMap.put(37, new ParamRange(0, 0, 1));
		this.paramMap.put(38, new ParamRange(0, 0, 1));
		this.paramMap.put(4, new ParamRange(0, 0, 1));
		this.paramMap.put(39, new ParamRange(0, 0, 1));
		this.paramMap.put(3, new ParamRange(0, 0, 1));
		this.paramMap.put(61914, new ParamRange(0, 0, 2));
		this.paramMap.put(83, new ParamRange(0, 0, 1));
		this.paramMap.put(61760, new ParamRange(0, 0, 1));
		this.paramMap.put(61801, new ParamRange(0, 0, 1));
		// Type 0 ranges are inclusive, so this ID accepts 0 through 12.
		this.paramMap.put(16, new ParamRange(0, 0, 12));
		// A nonzero minimum: 80 accepts 2 through 16 and rejects 0 and 1.
		this.paramMap.put(80, new ParamRange(0, 2, 16));
		this.paramMap.put(61856, new ParamRange(0, 0, 2));
		this.paramMap.put(0, new ParamRange(0, 0, 1));
		// Type 2 is checked the same way as type 0; here the range is 0 through 255.
		this.paramMap.put(18, new ParamRange(2, 0, 255));
		this.paramMap.put(19, new ParamRange(2, 0, 255));
		this.paramMap.put(48, new ParamRange(0, 0, 1));
		this.paramMap.put(43, new ParamRange(0, 0, 1));
		this.paramMap.put(17, new ParamRange(0, 0, 1));
		this.paramMap.put(86, new ParamRange(0, 0, 1));
		this.paramMap.put(13, new ParamRange(0, 0, 1));
		this.paramMap.put(9, new ParamRange(0, 0, 1));
		this.paramMap.put(26, new ParamRange(2, 0, 255));
		this.paramMap.put(27, new ParamRange(2, 0, 255));
		this.paramMap.put(231, new ParamRange(0, 0, 1));
		this.paramMap.put(8, new ParamRange(0, 0, 1));
		this.paramMap.put(209, new ParamRange(2, 0, 255));
		this.paramMap.put(210, new ParamRange(2, 0, 255));
		this.paramMap.put(84, new ParamRange(0, 0, 1));
		this.paramMap.put(61761, new ParamRange(0, 0, 2));
		this.paramMap.put(61762, new ParamRange(0, 0, 1));
		this.paramMap.put(223, new ParamRange(0, 2, 20));
		this.paramMap.put(6, new ParamRange(0, 0, 1));
		// Type 2 with a lower ceiling: 0 through 55.
		this.paramMap.put(22, new ParamRange(2, 0, 55));
		this.paramMap.put(23, new ParamRange(2, 0, 55));
		this.paramMap.put(49, new ParamRange(0, 0, 2));
		this.paramMap.put(44, new ParamRange(0, 0, 1));
		this.paramMap.put(82, new ParamRange(0, 0, 1));
		this.paramMap.put(7, new ParamRange(0, 0, 1));
		this.paramMap.put(24, new ParamRange(2, 0, 255));
		this.paramMap.put(25, new ParamRange(2, 0, 255));
		this.paramMap.put(54, new ParamRange(0, 0, 1));
		this.paramMap.put(55, new ParamRange(0, 0, 1));
		this.paramMap.put(10, new ParamRange(0, 0, 1));
		this.paramMap.put(28, new ParamRange(2, 0, 255));
		this.paramMap.put(29, new ParamRange(2, 0, 255));
		this.paramMap.put(52, new ParamRange(0, 0, 2));
		this.paramMap.put(47, new ParamRange(0, 0, 1));
		this.paramMap.put(11, new ParamRange(0, 0, 1));
		this.paramMap.put(30, new ParamRange(2, 0, 255));
		this.paramMap.put(31, new ParamRange(2, 0, 255));
		this.paramMap.put(50, new ParamRange(0, 0, 1));
		this.paramMap.put(51, new ParamRange(0, 0, 1));
		this.paramMap.put(46, new ParamRange(0, 0, 1));
		this.paramMap.put(61522, new ParamRange(0, 0, 1));
		this.paramMap.put(61523, new ParamRange(0, 0, 1));
		// Accepts 1 through 4 and rejects 0.
		this.paramMap.put(61912, new ParamRange(0, 1, 4));
		this.paramMap.put(61524, new ParamRange(0, 0, 1));
		this.paramMap.put(61611, new ParamRange(0, 0, 1));
		this.paramMap.put(61581, new ParamRange(0, 0, 1));
		this.paramMap.put(15, new ParamRange(0, 0, 1));
		this.paramMap.put(61802, new ParamRange(0, 0, 1));
		this.paramMap.put(61803, new ParamRange(2, 0, 255));
		this.paramMap.put(61804, new ParamRange(2, 0, 255));
		this.paramMap.put(61806, new ParamRange(0, 0, 1));
		this.paramMap.put(61807, new ParamRange(0, 0, 1));
		this.paramMap.put(61525, new ParamRange(0, 0, 1));
		this.paramMap.put(61526, new ParamRange(0, 0, 1));
		this.paramMap.put(61555, new ParamRange(0, 0, 1));
		this.paramMap.put(61528, new ParamRange(0, 0, 2));
		this.paramMap.put(61476, new ParamRange(0, 0, 1));
		this.paramMap.put(61772, new ParamRange(0, 0, 2));
		this.paramMap.put(61721, new ParamRange(0, 0, 2));
		this.paramMap.put(61478, new ParamRange(0, 0, 1));
		this.paramMap.put(61758, new ParamRange(0, 0, 1));
		this.paramMap.put(61773, new ParamRange(0, 0, 2));
		this.paramMap.put(227, new ParamRange(0, 0, 1));
		this.paramMap.put(5, new ParamRange(0, 0, 1));
		this.paramMap.put(20, new ParamRange(2, 0, 55));
		this.paramMap.put(21, new ParamRange(2, 0, 55));
		this.paramMap.put(91, new ParamRange(0, 0, 1));
		this.paramMap.put(96, new ParamRange(0, 0, 1));
		this.paramMap.put(61776, new ParamRange(0, 0, 1));
		this.paramMap.put(61795, new ParamRange(0, 0, 1));
		this.paramMap.put(61475, new ParamRange(0, 0, 1));
		this.paramMap.put(61902, new ParamRange(0, 0, 3));
		this.paramMap.put(61592, new ParamRange(0, 0, 1));
		this.paramMap.put(61474, new ParamRange(0, 0, 1));
		this.paramMap.put(61510, new ParamRange(0, 0, 1));
		this.paramMap.put(61765, new ParamRange(0, 0, 1));
		this.paramMap.put(89, new ParamRange(0, 0, 1));
		this.paramMap.put(95, new ParamRange(0, 0, 1));
		this.paramMap.put(90, new ParamRange(0, 0, 1));
		this.paramMap.put(61477, new ParamRange(0, 0, 1));
		this.paramMap.put(61757, new ParamRange(0, 0, 1));
		this.paramMap.put(78, new ParamRange(0, 1, 4));
		this.paramMap.put(77, new ParamRange(0, 0, 3));
		// Type 1 accepts only the two end values, so 6 and 10 pass and 8 fails.
		this.paramMap.put(61565, new ParamRange(1, 6, 10));
		// These IDs exceed 65535, so getRealParamValue encodes them as three bytes: 16254095
		// becomes 0xF8, 0x04, 0x8F.
		this.paramMap.put(16254095, new ParamRange(0, 0, 1));
		this.paramMap.put(16254096, new ParamRange(0, 0, 2));
		this.paramMap.put(61770, new ParamRange(0, 0, 2));
		this.paramMap.put(14, new ParamRange(0, 0, 1));
		// Accepts 5 through 99.
		this.paramMap.put(136, new ParamRange(0, 5, 99));
		this.paramMap.put(137, new ParamRange(0, 0, 99));
		// Type 1 with 0 and 2: the value 1 is rejected even though it lies between them.
		this.paramMap.put(61490, new ParamRange(1, 0, 2));
		this.paramMap.put(61482, new ParamRange(0, 0, 1));
		this.paramMap.put(61586, new ParamRange(1, 0, 2));
	}

	/**
	 * Converts through an upper-case hex string and parses back pairs of digits, so the bytes come
	 * out most significant first.
	 */
	protected static byte[] getRealParamValue(final int value) {
		LogHelper.log(3, false, ParameterUtils.TAG, "getRealParamValue");
		byte[] bytes;
		if (value <= 65535) {
			final String hex = String.format("%04X", value);
			// A zero high byte is dropped: 80 formats as "0050" and yields the single byte 0x50,
			// while 61914 formats as "F1DA" and yields 0xF1, 0xDA.
			if (hex.substring(0, 2).equals("00")) {
				bytes = new byte[]{(byte) Integer.parseInt(hex.substring(2, 4), 16)};
			} else {
				bytes = new byte[]{(byte) Integer.parseInt(hex.substring(0, 2), 16),
						(byte) Integer.parseInt(hex.substring(2, 4), 16)};
			}
		} else {
			// Values above 65535 yield three bytes, so 65536 becomes 0x01, 0x00, 0x00.
			final String hex = String.format("%06X", value);
			bytes = new byte[]{(byte) Integer.parseInt(hex.substring(0, 2), 16),
					(byte) Integer.parseInt(hex.substring(2, 4), 16),
					(byte) Integer.parseInt(hex.substring(4, 6), 16)};
		}
		return bytes;
	}

	protected final boolean isValidParam(final int param) {
		LogHelper.log(3, false, ParameterUtils.TAG, "isValidParam");
		// Returns false for an ID missing from the table and for an empty map.
		return this.paramMap != null && this.paramMap.size() > 0 && this.paramMap.get(param) != null;
	}

	protected final boolean isValidRange(final int param, final int paramValue) {
		LogHelper.log(3, false, ParameterUtils.TAG, "isValidRange");
		// Unknown IDs fall through to false, as do entries whose type is not 0, 1 or 2.
		if (this.paramMap != null && this.paramMap.size() > 0) {
			final ParamRange paramRange = this.paramMap.get(param);
			if (paramRange != null) {
				final int type = paramRange.getType();
				if (type == 1) {
					// An exact match on either end, not a range.
					if (paramRange.getMinValue() == paramValue || paramRange.getMaxValue() == paramValue) {
						return true;
					}
					LogHelper.log(0, true, ParameterUtils.TAG, "Valid paramValue is " + paramRange.getMinValue() + "" + paramRange.getMaxValue());
				} else if (type == 0) {
					// Inclusive on both ends.
					if (paramRange.getMinValue() <= paramValue && paramRange.getMaxValue() >= paramValue) {
						return true;
					}
					LogHelper.log(0, true, ParameterUtils.TAG, "Range of valid paramValue is " + paramRange.getMinValue() + " ~ " + paramRange.getMaxValue());
				} else if (type == 2) {
					if (paramRange.getMinValue() <= paramValue && paramRange.getMaxValue() >= paramValue) {
						return true;
					}
					LogHelper.log(0, true, ParameterUtils.TAG, "Range of valid paramValue is " + paramRange.getMinValue() + " ~ " + paramRange.getMaxValue());
				}
			}
		}
		return false;
	}

	static {
		TAG = "";
	}

	/**
	 * Rule for one parameter, set only in its constructor; the type selects how isValidRange
	 * applies minValue and maxValue.
	 */
	final class ParamRange {
		private int type;
		private int maxValue;
		private int minValue;

		/**
		 * Arguments come in the order type, minimum, maximum, unlike the order of the field
		 * declarations.
		 */
		protected ParamRange(final int type, final int minValue, final int maxValue) {
			this.type = type;
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		protected final int getType() {
			return this.type;
		}

		protected final int getMaxValue() {
			return this.maxValue;
		}

		protected final int getMinValue() {
			return this.minValue;
		}
	}
}
