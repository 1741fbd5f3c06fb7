package com.belnozo.RFIDLibrary;

import java.util.EventListener;

/**
 * This interface should be implemented by all the applications that are to
 * access the Datalogic SDK's notification mechanism.
 *
 */
public interface DLRFIDEventListener extends EventListener
{

    /**
     * This method is invoked each time RFID tag reads are notified.
     * The argument is a DLRFIDEvent object containing the information related
     * to the tags that have generated the event.
     * <code>public void DLRFIDTagNotify(DLRFIDEvent PEvent) {
     * ArrayList &lt;DLRFIDNotify&gt; Tag = PEvent.getData();
     * String Value;
     * int Size = Tag.size(), Length;
     * for (int i = 0; i &lt; Size; i++) {
     * DLRFIDNotify TagInfo = Tag.remove(0);
     * System.out.print("Tag " + (i + 1) + ": ID -&gt; ");
     * byte[] Id = TagInfo.getTagID();
     * Value = "";
     * Length = TagInfo.getTagLength();
     * for (int j = 0; j &lt; Length; j++) {
     * Value += String.format("%02X", Id[j]) + " ";
     * }
     * System.out.print(Value);
     * System.out.print(", Source -&gt; " + TagInfo.getTagSource());
     * System.out.println(", Protocol -&gt; " + TagInfo.getTagType());
     * }
     * }</code>
     *
     * @param  Event the notified event
     */
    public void DLRFIDTagNotify(DLRFIDEvent Event);
}
