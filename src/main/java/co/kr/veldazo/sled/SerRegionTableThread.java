/*
 * Background job that writes per-channel frequency words for the current global band through a
 * SerProtocol, in the same steps as the Bluetooth region table writer. It marks the protocol busy,
 * reports progress 21 and runs setFrequencyHoppingTable; a non-zero result clears busy and reports
 * 22 with -1. On success it writes 250 to address 172, fills 50 slots of three addresses starting
 * at 188, and writes the band back to 172. It then calls getOemSettingInt(11), clears busy and
 * reports 22 with 0.
 */
package co.kr.veldazo.sled;

final class SerRegionTableThread extends Thread
{
  private SerProtocol protocol;
  
  SerRegionTableThread(SerProtocol protocol)
  {
    this.protocol = protocol;
  }
  
  public final void run()
  {
    this.protocol.busy = true;
    this.protocol.notifyProgress(0, 21, 0, null);
    int i = this.protocol.setFrequencyHoppingTable();
    if (i != 0)
    {
      LogHelper.log(0, true, SerProtocol.TAG, "Region setting error nResult = " + i);
      this.protocol.busy = false;
      this.protocol.notifyProgress(0, 22, -1, null);
      return;
    }
    i = this.protocol.sender.getGlobalBand();
    // The third address of every used slot gets one of two constants, picked by whether checkParam
    // returns 1 for the band.
    int j = this.protocol.checkParam(i) == 1 ? 336003840 : 336003328;
    SerProtocol.access$4000(this.protocol, (short)172, 250);
    // Three registers per channel slot, starting at 188
    for (int k = 0; k < 50; k++)
    {
      if (k < this.protocol.sender.getMaxChannel())
      {
        SerProtocol.access$4000(this.protocol, (short)(k * 3 + 188), 3);
        int value = 3;
        if (i == 5)
        {
          if (this.protocol.sender.getChannelArrayValue(k) >= 10) {
            value = this.protocol.sender.getChannelSpacing() * (this.protocol.sender.getChannelArrayValue(k) - 10) + 3661 | this.protocol.sender.getPllDivideRatio() << 16;
          } else {
            value = this.protocol.sender.getStartFreq() + this.protocol.sender.getChannelSpacing() * this.protocol.sender.getChannelArrayValue(k) | this.protocol.sender.getPllDivideRatio() << 16;
          }
        }
        else if ((i == 13) || (i == 14))
        {
          // Bands 13 and 14 treat channel values 0 to 2 specially and offset the rest from base
          // 9204; for example, value 5 with spacing 2 gives 2*(5-3)+9204 = 9208.
          if (this.protocol.sender.getChannelArrayValue(k) < 3)
          {
            if (this.protocol.sender.getChannelArrayValue(k) == 0) {
              value = this.protocol.sender.getStartFreq() | this.protocol.sender.getPllDivideRatio() << 16;
            } else if (this.protocol.sender.getChannelArrayValue(k) == 1) {
              value = this.protocol.sender.getPllDivideRatio() << 16 | 0x23DC;
            } else if (this.protocol.sender.getChannelArrayValue(k) == 2) {
              value = this.protocol.sender.getPllDivideRatio() << 16 | 0x23E8;
            }
          }
          else
          {
            value = this.protocol.sender.getChannelSpacing() * (this.protocol.sender.getChannelArrayValue(k) - 3) + 9204 | this.protocol.sender.getPllDivideRatio() << 16;
          }
        }
        else
        {
          value = this.protocol.sender.getStartFreq() + this.protocol.sender.getChannelSpacing() * this.protocol.sender.getChannelArrayValue(k) | this.protocol.sender.getPllDivideRatio() << 16;
        }
        SerProtocol.access$4000(this.protocol, (short)(k * 3 + 189), value);
        SerProtocol.access$4000(this.protocol, (short)(k * 3 + 190), j);
      }
      else
      {
        // Slots beyond getMaxChannel get a 1 at their first address and nothing at the other two.
        SerProtocol.access$4000(this.protocol, (short)(k * 3 + 188), 1);
      }
    }
    SerProtocol.access$4000(this.protocol, (short)172, this.protocol.sender.getGlobalBand());
    this.protocol.getOemSettingInt(11);
    this.protocol.busy = false;
    this.protocol.notifyProgress(0, 22, 0, null);
  }
}
