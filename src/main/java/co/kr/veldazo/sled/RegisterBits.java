/*
 * Builds bit fields for 32-bit configuration words: each method returns one field already shifted
 * into its position. Everything goes through makeBitField, which masks the value to the field
 * width before shifting, or through createOneBitMask for single bits. The Rfu fields, invCfgRep
 * and invAlgParm1Retry pass constant 0 and so return 0.
 */
package co.kr.veldazo.sled;

import android.util.Log;

class RegisterBits
{
	private static final String TAG = "t";

	/**
	 * Java takes the shift count 32 - size mod 32, so size 32 keeps all of val and size 0 would
	 * also keep all 32 bits instead of none.
	 */
	private static int makeBitField(int val, int size, int pos)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "BIT_FIELD_CREATE");
		
		// This keeps the low size bits of val and shifts them to pos. For example, (2,2,5) gives
		// 0x40.
		return (val & (-1 >>> 32 - size)) << pos;
	}
	
	private static int createOneBitMask(int pos)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "CREATE_1BIT_MASK");
		
		return 1 << pos;
	}
	
	private static int registerClearBit()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "REGISTER_CLR_BIT");
		
		// Keeps only bit 0 of ~(1<<14). Bit 0 is set there, so this gives 1.
		return ~createOneBitMask(14) & 1;
	}
	
	/**
	 * Rfu1 and Rfu2 cover bits 0-3 and 9-31, around the target, session and sel fields at bits
	 * 4-8; both return 0.
	 */
	protected static final int queryCfgRfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_QUERY_CFG_RFU1");
		return makeBitField(0, 4, 0);
	}
	
	protected static final int queryCfgRfu2()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_QUERY_CFG_RFU2");
		return makeBitField(0, 23, 9);
	}
	
	/**
	 * Target is one bit at bit 4; wider arguments are truncated, so 3 becomes 1 and gives 0x10.
	 */
	protected static final int queryCfgTarget(int target)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_QUERY_CFG_TARG");
		return makeBitField(target, 1, 4);
	}
	
	protected static final int queryCfgSession(int session)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_QUERY_CFG_SESS");
		return makeBitField(session, 2, 5);
	}
	
	/**
	 * Sel occupies bits 7-8; sel 3 gives 0x180.
	 */
	protected static final int queryCfgSel(int sel)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_QUERY_CFG_SEL");
		return makeBitField(sel, 2, 7);
	}
	
	protected static final int tagMaskBankBank(int bank)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_BANK_BANK");
		return makeBitField(bank, 2, 0);
	}
	
	protected static final int tagMaskBankRfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_BANK_RFU1");
		return makeBitField(0, 2, 0);
	}
	
	/**
	 * Length is bits 0-7; tagMaskLenRfu1 covers bits 8-31.
	 */
	protected static final int tagMaskLen(int len)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_LEN_LEN");
		return makeBitField(len, 8, 0);
	}
	
	protected static final int tagMaskLenRfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_LEN_RFU1");
		return makeBitField(0, 24, 8);
	}
	
	protected static final int tagMaskDescCfgEnabled()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_DESC_CFG_ENABLED");
		return createOneBitMask(0);
	}
	
	/**
	 * Fixed value 4 in bits 1-3, giving 8.
	 */
	protected static final int tagMaskDescCfgTarget()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_DESC_CFG_TARGET");
		return makeBitField(4, 3, 1);
	}
	
	/**
	 * Action is bits 4-6; action 5 gives 0x50.
	 */
	protected static final int tagMaskDescCfgAction(int action)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_DESC_CFG_ACTION");
		return makeBitField(action, 3, 4);
	}
	
	protected static final int tagMaskDescCfgRfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_TAGMSK_DESC_CFG_RFU1");
		return makeBitField(0, 24, 8);
	}
	
	protected static final int invCfgSetAutoselEnabled()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_CFG_SET_AUTOSEL_ENABLED");
		LogHelper.log(Log.DEBUG, false, TAG, "REGISTER_SET_BIT");
		
		// 1<<14 is already part of 0x4001, so the result is 0x4001 with bits 14 and 0 set.
		return createOneBitMask(14) | 0x4001;
	}
	
	protected static final int invCfgSetAutoselDisabled()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_CFG_SET_AUTOSEL_DISABLED");
		
		return registerClearBit();
	}
	
	protected static final int invCfgAlgo()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_CFG_ALGO");
		
		return registerClearBit();
	}
	
	protected static final int invCfgRep()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_CFG_REP");
		return makeBitField(0, 8, 6);
	}
	
	/**
	 * Bits 15-31, returning 0; invCfgRep covers bits 6-13.
	 */
	protected static final int invCfgRfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_CFG_RFU1");
		return makeBitField(0, 17, 15);
	}
	
	/**
	 * This word packs startq in bits 0-3, maxq 4-7, minq 8-11 and tmult 12-19; startq 4, maxq 15
	 * and minq 0 combine to 0xF4.
	 */
	protected static final int invAlgParm0Startq(int startq)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_STARTQ");
		return makeBitField(startq, 4, 0);
	}
	
	protected static final int invAlgParm0Maxq(int maxq)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_MAXQ");
		return makeBitField(maxq, 4, 4);
	}
	
	protected static final int invAlgParm0Minq(int minq)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_MINQ");
		return makeBitField(minq, 4, 8);
	}
	
	/**
	 * Fixed 4 in bits 12-19, giving 0x4000.
	 */
	protected static final int invAlgParm0Tmult()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_TMULT");
		return makeBitField(4, 8, 12);
	}
	
	protected static final int invAlgParm0Rfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_0_ALGO1_RFU1");
		return makeBitField(0, 12, 20);
	}
	
	protected static final int invAlgParm1Retry()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_1_ALGO1_RETRY");
		return makeBitField(0, 8, 0);
	}
	
	protected static final int invAlgParm1Rfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_1_ALGO1_RFU1");
		return makeBitField(0, 24, 8);
	}
	
	protected static final int invAlgParm2Rfu1()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_2_ALGO1_RFU1");
		return makeBitField(0, 31, 1);
	}
	
	/**
	 * Toggle is bit 0; invAlgParm2Rfu1 covers bits 1-31.
	 */
	protected static final int invAlgParm2ToggleEnabled()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "HST_INV_ALG_PARM_2_ALGO1_TOGGLE_ENABLED");
		return createOneBitMask(0);
	}
}
