/*
 * Holds a Q setting, made of a dynamic/static flag, a current value and a Min/Max range, and
 * carries it across Android Parcels. writeToParcel and readFromParcel must keep the same field
 * order: the flag byte, then value, Min and Max. The no-arg constructor and SetIneffective both
 * reset to the same defaults.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public class QValue implements Parcelable {
	//*-----------------------------------------------------------------------------------------------------------
    // true:dynamic
    // false: static
    //*-----------------------------------------------------------------------------------------------------------
	public boolean Dynamic;  
		
    public int value;
        
    public int Min;
    /*Max: Max Q Value */
    public int Max;
    
    public QValue()
    {
    	Dynamic = true;
    	value = 0;
    	Min = 0;
    	// The defaults are dynamic, value 0 and a range of 0 to 15.
    	Max = 15;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (Dynamic ? 1 : 0));   
		dest.writeInt(value);   
		dest.writeInt(Min);   
		dest.writeInt(Max);   
	}

    public static final Parcelable.Creator<QValue> CREATOR = new Parcelable.Creator<QValue>() {   
        public QValue createFromParcel(Parcel in) {   
            return new QValue(in);   
        }   
      
        public QValue[] newArray(int size) {   
            return new QValue[size];   
        }   
    };   
      
    /**
     * Called by CREATOR; every field is filled from the parcel, so the defaults of the no-arg
     * constructor never apply here.
     */
    public QValue(Parcel source){   
    	readFromParcel(source);   
    }
    
    /**
     * Puts the object back into the state of the no-arg constructor, so a reused instance matches
     * a fresh one.
     */
    public void SetIneffective()
    {
    	Dynamic = true;
    	value = 0;
    	Min = 0;
    	Max = 15;
    }
    
   public void readFromParcel(Parcel source){   
	   Dynamic = source.readByte() != 0;  		
	   value = source.readInt();     
	   Min = source.readInt();   
	   Max = source.readInt();   
    } 
}
