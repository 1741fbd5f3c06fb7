// Stand-in for the ThingMagic reader library's Reader (the library is not served here); a type only.
package com.thingmagic;

public abstract class Reader {
}
