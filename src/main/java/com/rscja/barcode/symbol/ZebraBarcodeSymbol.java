/*
 * Translates scanner symbology parameter numbers into the generic symbology ids used elsewhere,
 * behind the IBarcodeSymbol interface. ParamNum holds the scanner-side numbers as short constants,
 * and getNewSymbolId switches over a subset of them to return the matching generic id. Inputs
 * without a case fall through to a sentinel of -1, which is logged before being returned.
 * Instances come only from getInstance, which lazily creates and then reuses one shared object
 * that holds no state besides the log tag.
 */
package com.rscja.barcode.symbol;

import app.common.util.log.StringConcat;

public class ZebraBarcodeSymbol implements IBarcodeSymbol {
    /**
     * Package-private instance field whose only shown use is as the tag argument when an unmapped
     * symbolId is logged in getNewSymbolId.
     */
    String TAG = "MotoBarcode";
    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    private static ZebraBarcodeSymbol single;

    /**
     * Scanner parameter numbers used as case labels in getNewSymbolId; being compile-time
     * constants, they widen to int for the comparison. Many of them, such as every supplemental
     * and coupon entry, have no case and therefore map to -1.
     */
    private static class ParamNum {
        public final static short CCA_EAN_128 = 81;
        public final static short CCA_EAN_13 = 82;
        public final static short CCA_EAN_8 = 83;
        public final static short CCA_GS1_DataBar_14 = 86;
        public final static short CCA_GS1_DataBar_Expanded = 84;
        public final static short CCA_GS1_DataBar_Limited = 85;
        public final static short CCA_UPC_A = 87;
        public final static short CCA_UPC_E = 88;
        public final static short CCB_EAN_128 = 97;
        public final static short CCB_EAN_13 = 98;
        public final static short CCB_EAN_8 = 99;
        public final static short CCB_GS1_DataBar_14 = 102;
        public final static short CCB_GS1_DataBar_Expanded = 100;
        public final static short CCB_GS1_DataBar_Limited = 101;
        public final static short CCB_UPC_A = 103;
        public final static short CCB_UPC_E = 104;
        public final static short CCC_EAN_128 = 89;
        public final static short CODABAR = 2;
        public final static short CODE_11 = 12;
        public final static short CODE_128 = 3;
        public final static short CODE_16K = 18;
        public final static short CODE_39 = 1;
        public final static short CODE_39_FULL_ASCII = 19;
        public final static short CODE_39_TRIOPTIC = 21;
        public final static short CODE_49 = 13;
        public final static short CODE_93 = 7;
        public final static short DISCRETE_2_OF_5 = 4;
        public final static short EAN_128 = 15;
        public final static short EAN_13 = 11;
        public final static short EAN_8 = 10;
        /**
         * At 10001 this is far above the other numbers but still fits in a short (maximum 32767),
         * so the constant needs no cast.
         */
        public final static short GS1_DATAMATRIX = 10001;
        public final static short GS1_DataBar_14 = 48;
        public final static short GS1_DataBar_Expanded = 50;
        public final static short GS1_DataBar_Limited = 49;
        public final static short IATA = 5;
        public final static short INTERLEAVED_2_OF_5 = 6;
        public final static short MSI = 14;
        public final static short NW_7 = 24;
        public final static short PDF_417 = 17;
        public final static short UPC_A = 8;
        public final static short UPC_D = 20;
        public final static short UPC_E0 = 9;
        public final static short UPC_E1 = 16;
        public final static short ISBT_128_Con = 33;
        public final static short COUPON_CODE = 23;
        public final static short BOOKLAND = 22;
        public final static short ISBT_128 = 25;
        public final static short MICRO_PDF = 26;
        public final static short DATAMATRIX = 27;
        public final static short QR_CODE = 28;
        public final static short Micro_PDF_CCA = 29;
        public final static short PostNet_US = 30;
        public final static short Planet_Code = 31;
        public final static short Code_32 = 32;
        /**
         * None of the 2- and 5-digit supplemental variants from here down has a case in
         * getNewSymbolId, so for example 72 yields -1 and an error log.
         */
        public final static short UPC_E1_2_Supplemental = 80;
        public final static short UPC_A_2_Supplemental = 72;
        public final static short UPC_E0_2_Supplemental = 73;
        public final static short EAN_8_2_Supplemental = 74;
        public final static short EAN_13_2_Supplemental = 75;
        public final static short UPC_E1_5_Supplemental = 144;
        public final static short UPC_A_5_supplemental = 136;
        public final static short UPC_E0_5_supplemental = 137;
        public final static short EAN_8_5_supplemental = 138;
        public final static short EAN_13_5_supplemental = 139;
        public final static short GS1_Databar_Coupon = (short) 180;//GS1 DataBar Coupon
        public final static short Signature_Capture = (short) 105;//Signature Capture
        public final static short Chinese_2_of_5 = (short) 114;//Chinese 2 of 5
        public final static short Korean_3_of_5 = (short) 115;//Korean 3 of 5
        public final static short Matrix_2_of_5 = (short) 57;//Matrix 2 of 5
        public final static short UK_Postal = (short) 39;//UK Postal
        public final static short Dutch_Postal = (short) 36;//Netherlands Postal
        public final static short Australian_Postal = (short) 35;//Australian Postal
        public final static short USPS_4CB = (short) 52;//(USPS) 4CB, One Code/ Intelligent Mail
        public final static short UPU_4State = (short) 53;//UPU 4-State Customer Code
        public final static short Japan_Postal = (short) 34;//Japan Postal
        public final static short Canadian_Postal = (short) 38;//Canadian Postal
        public final static short ISSN = (short) 54;//ISSN
        public final static short Scanlet = (short) 55;//Scanlet
        public final static short CueCode = (short) 56;//CueCode
        public final static short MaxiCode = (short) 37;//MaxiCode
        public final static short Aztec = (short) 45;//Aztec
        public final static short Aztec_Rune = (short) 46;//Aztec Rune
        public final static short Micro_QR = (short) 44;//Micro QR
        public final static short Macro_PDF = (short) 40;//Macro PDF
        public final static short Macro_Micro_PDF = (short) 154;//Macro Micro PDF
        public final static short Macro_QR = (short) 41;//Macro QR
        public final static short TLC_39 = (short) 90;//TLC 39
        public final static short Han_Xin = (short) 183;//Han Xin
    }

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private ZebraBarcodeSymbol() {
    }

    /**
     * The static synchronized modifier already locks the class object for the whole call. The
     * inner block synchronizes on that same monitor, which the calling thread re-enters
     * immediately. The first call creates the instance and every later call returns that same one.
     */
    public synchronized static ZebraBarcodeSymbol getInstance() {
        if (single == null) {
            synchronized (ZebraBarcodeSymbol.class) {
                if (single == null) {
                    single = new ZebraBarcodeSymbol();
                }
            }
        }
        return single;
    }

    // Maps a Zebra parameter number to the generic symbol id; -1 when there is no counterpart.
    @Override
    public int getNewSymbolId(int symbolId) {
        // Sentinel for no mapping; it stays -1 unless a case below assigns a value.
        int paramLong = -1;
        // symbolId is an int compared against the short constants; a value outside the short range
        // can never match and ends in the default branch.
        switch (symbolId) {
            case ParamNum.CODE_39: {
                paramLong = 4;
                break;
            }
            case ParamNum.CODABAR: {
                paramLong = 1;
                break;
            }
            case ParamNum.CODE_128: {
                paramLong = 3;
                break;
            }
            case ParamNum.DISCRETE_2_OF_5: {
                paramLong = 44;
                break;
            }
            case ParamNum.IATA: {
                paramLong = 17;
                break;
            }
            case ParamNum.INTERLEAVED_2_OF_5: {
                paramLong = 45;
                break;
            }
            case ParamNum.CODE_93: {
                paramLong = 5;
                break;
            }
            // UPC_A is 8 and maps to 12; the other UPC variants map separately, with UPC_E0 at 9
            // giving 13 and UPC_E1 at 16 giving 47.
            case ParamNum.UPC_A: {
                paramLong = 12;
                break;
            }
            case ParamNum.UPC_E0: {
                paramLong = 13;
                break;
            }
            case ParamNum.EAN_8: {
                paramLong = 6;
                break;
            }
            // Traced example: an input of 11 matches EAN_13 here and returns 7. EAN_8 (10) gives
            // 6, while the supplemental EAN_13 variants (75, 139) return -1.
            case ParamNum.EAN_13: {
                paramLong = 7;
                break;
            }
            case ParamNum.CODE_11: {
                paramLong = 2;
                break;
            }
            case ParamNum.CODE_49: {
                paramLong = 36;
                break;
            }
            case ParamNum.MSI: {
                paramLong = 23;
                break;
            }
            case ParamNum.EAN_128: {
                paramLong = 46;
                break;
            }
            case ParamNum.UPC_E1: {
                paramLong = 47;
                break;
            }
            case ParamNum.PDF_417: {
                paramLong = 11;
                break;
            }
            case ParamNum.CODE_16K: {
                paramLong = 48;
                break;
            }
            case ParamNum.UPC_D: {
                paramLong = 49;
                break;
            }
            case ParamNum.CODE_39_TRIOPTIC: {
                paramLong = 50;
                break;
            }
            case ParamNum.MICRO_PDF: {
                paramLong = 10;
                break;
            }
            case ParamNum.DATAMATRIX: {
                paramLong = 43;
                break;
            }
            case ParamNum.QR_CODE: {
                paramLong = 25;
                break;
            }
            case ParamNum.Planet_Code: {
                paramLong = 20;
                break;
            }
            case ParamNum.Code_32: {
                paramLong = 28;
                break;
            }
            case ParamNum.MaxiCode: {
                paramLong = 9;
                break;
            }
            // Aztec maps to 0, a valid result, so a zero return does not signal failure; only -1
            // does.
            case ParamNum.Aztec: {
                paramLong = 0;
                break;
            }
            // Only the Expanded DataBar variant (50) is mapped here; GS1_DataBar_14 (48) has no
            // case and returns -1.
            case ParamNum.GS1_DataBar_Expanded: {
                paramLong = 40;
                break;
            }
            case ParamNum.USPS_4CB: {
                paramLong = 32;
                break;
            }
            case ParamNum.Matrix_2_of_5: {
                paramLong = 27;
                break;
            }
            case ParamNum.TLC_39: {
                paramLong = 24;
                break;
            }
            // The composite CCB form (101) maps to 39, while the plain GS1_DataBar_Limited number
            // (49) has no case and returns -1.
            case ParamNum.CCB_GS1_DataBar_Limited: {
                paramLong = 39;
                break;
            }
            case ParamNum.Han_Xin: {
                paramLong = 30;
                break;
            }
            // DATAMATRIX also maps to 43, so two parameter numbers give the same generic id. The
            // mapping cannot be inverted uniquely.
            case ParamNum.GS1_DATAMATRIX: {
                paramLong = 43;
                break;
            }
            // Any number without a case, including listed constants such as ISSN or Micro_QR,
            // leaves the sentinel unchanged.
            default:
                break;
        }
        // Checked after the switch so that every unmapped path produces exactly one error log,
        // with the original symbolId and TAG passed to the logger.
        if (paramLong == -1) {
            StringConcat.logError("获取转换id失败,原始symbolId=", symbolId, TAG);
        }
        // Callers must treat -1 as no counterpart, because 0 is a real id (Aztec).
        return paramLong;
    }


}
