// Stand-in for the ThingMagic reader library's TagReadData (the library is not served here); a type only.
package com.thingmagic;

public class TagReadData {
}
