/*
 * Converts the four-digit numeric symbology codes from a MobyData scanner into the shared
 * symbology ids used by the other IBarcodeSymbol implementations. For example, 9930 becomes 25,
 * the id CoAsia and Honeywell give QR. One instance is shared through getInstance, and conversion
 * is a pure lookup.
 */
package com.rscja.barcode.symbol;

import common.util.text.format.StringConcat;

public class MobyDataBarcodeSymbol implements IBarcodeSymbol{
    private static MobyDataBarcodeSymbol single = null;
    private String TAG = "MobyDataBarcodeSymbol";

    private MobyDataBarcodeSymbol(){}

    /**
     * 静态工厂方法
     */
    public static synchronized MobyDataBarcodeSymbol getInstance(){
        // Synchronized on the class, so at most one instance is built.
        if(single == null){
            synchronized (MobyDataBarcodeSymbol.class) {
                if(single == null){
                    single = new MobyDataBarcodeSymbol();
                }
            }
        }
        return single;
    }


    /**
     * 获取新的symbolId id
     */
    @Override
    public int getNewSymbolId(int symbolId) {
        int newSymbolId = 0;
        switch (symbolId){
            case 9900:
                newSymbolId = 43;
                break;
            case 9902:
                newSymbolId = 11;
                break;
            case 9904:
                newSymbolId = 3;
                break;
            case 9906:
                newSymbolId = 4;
                break;
            case 9908:
                newSymbolId = 5;
                break;
            case 9910:
                newSymbolId = 1;
                break;
            case 9912:
            // Two input codes, 9912 and 9966, both give 45, so the mapping cannot be reversed to a
            // single input.
            case 9966:
                newSymbolId = 45;
                break;
            case 9914:
                newSymbolId = 6;
                break;
            case 9930:
                newSymbolId = 25;
                break;
            case 9942:
                newSymbolId = 10;
                break;
            case 9944:
                newSymbolId = 9;
                break;
            case 9948:
                // 0 is a valid result here, so failure is detected only by -1 below.
                newSymbolId = 0;
                break;
            case 9960:
                newSymbolId = 23;
                break;
            case 9964:
                newSymbolId = 27;
                break;
            case 9970:
                newSymbolId = 2;
                break;
            case 9972:
                newSymbolId = 36;
                break;
            case 9980:
                newSymbolId = 50;
                break;
            default:
                newSymbolId = -1; // 转换失败
                break;
        }
        // Unlisted codes, including odd values between the listed even ones such as 9901, fall to
        // default, return -1 and are logged with the original code.
        if(newSymbolId == -1){
            StringConcat.log("获取转换id失败,原始symbolId=", symbolId, TAG);
        }
        return newSymbolId;
    }



}
