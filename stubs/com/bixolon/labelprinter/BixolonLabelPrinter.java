// Stand-in for the label printer SDK's printer class (the vendor's library, not served here): only its type is used,
// by the XQ840 USB receiver wrapper that hands it to the managed side.
package com.bixolon.labelprinter;

public class BixolonLabelPrinter {
}
