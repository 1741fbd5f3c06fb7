/*
 * Maps AIM symbology identifier strings straight to the shared numeric symbology ids through
 * getSymbolIdByAIM, and passes ids through getNewSymbolId unchanged; one instance is shared
 * through getInstance.
 */
package com.rscja.barcode.symbol;

public class DlBarcodeSymbol implements IBarcodeSymbol{
	private static DlBarcodeSymbol single = null;
	private String TAG = "DlBarcodeSymbol";
	private DlBarcodeSymbol(){}

	/**
	 * 静态工厂方法
	 */
	public static synchronized DlBarcodeSymbol getInstance(){
		if(single == null){
			synchronized (DlBarcodeSymbol.class) {
				if(single == null){
					single = new DlBarcodeSymbol();
				}
			}
		}
		return single;
	}

	/**
	 * Identifiers with no case, and the listed "]C4", "]S0", "]P0", "]K0" and "]gm", give -1; a
	 * null aim throws NullPointerException from the String switch. Example: "]Qm" gives 25.
	 */
	public int getSymbolIdByAIM(String aim){
		int id = -1;
		switch (aim){
		case "]C0":id = 3;break;
		case "]C1":
		// "]C1" and "]em" both give 31, and "]G0" and "]C2" both give 5; several identifiers can
		// share one id.
		case "]em":id = 31;break;
		case "]E4":id = 6;break;
		case "]E3":id = 7;break;
		case "]E0":id = 13;break;
		case "]Im":id = 45;break;
		case "]X0":id = 27;break;
		case "]Am":id = 4;break;
		case "]Fm":id = 1;break;
		case "]G0":
		case "]C2":id = 5;break;
		case "]Hm":id = 2;break;
		case "]Mm":id = 23;break;
		case "]e0":id = 38;break;
		case "]T0":id = 36;break;
		case "]Lm":id = 11;break;
		case "]Qm":id = 25;break;
		case "]dm":id = 43;break;
		case "]Um":id = 9;break;
		case "]L0":id = 10;break;
		case "]Q1":id = 51;break;
		case "]C4":
		case "]S0":
		case "]P0":
		case "]K0":
		case "]gm":
			id = -1;
			break;
		//不支持的条码类型，ID为-1	
		}
		return id;
	}


	/**
	 * 获取新的symbolId id
	 */
	@Override
	public int getNewSymbolId(int symbolId){
		// Returns the argument unchanged, so -1 stays -1.
		return symbolId;
	}
}
