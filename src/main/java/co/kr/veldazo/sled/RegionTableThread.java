/*
 * Background job that writes per-channel frequency words for the current global band on a
 * BTProtocol. It marks the protocol busy, reports progress code 21 and runs
 * setFrequencyHoppingTable. Next it writes 250 to address 172, fills three addresses per slot for
 * 50 slots, and then writes the band back to 172. Progress code 22 closes the job, with -1 on
 * failure and 0 on success, and busy is cleared on both paths.
 */
package co.kr.veldazo.sled;

final class RegionTableThread extends Thread
{
  private BTProtocol protocol;
  
  RegionTableThread(BTProtocol protocol)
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
      LogHelper.log(0, false, BTProtocol.TAG, "Region setting error nResult = " + i);
      this.protocol.busy = false;
      this.protocol.notifyProgress(0, 22, -1, null);
      return;
    }
    i = this.protocol.sender.getGlobalBand();
    // Every used slot gets the same third value, one of two constants picked by whether checkParam
    // returns 1 for the band.
    int j = this.protocol.checkParam(i) == 1 ? 336003840 : 336003328;
    BTProtocol.access$5100(this.protocol, (short)172, 250);
    // Three registers per channel slot, starting at 188
    for (int k = 0; k < 50; k++)
    {
      // Slots past getMaxChannel get only a 1 at their first address; slots inside it get 3 there
      // plus a frequency word and the constant at the next two.
      if (k < this.protocol.sender.getMaxChannel())
      {
        BTProtocol.access$5100(this.protocol, (short)(k * 3 + 188), 3);
        int value = 3;
        if (i == 5)
        {
          if (this.protocol.sender.getChannelArrayValue(k) >= 10) {
            // The low part is a channel base plus spacing, ORed with the PLL divide ratio shifted
            // left by 16; for example, channel value 12 with spacing 4 gives 4*(12-10)+3661 =
            // 3669.
            value = this.protocol.sender.getChannelSpacing() * (this.protocol.sender.getChannelArrayValue(k) - 10) + 3661 | this.protocol.sender.getPllDivideRatio() << 16;
          } else {
            value = this.protocol.sender.getStartFreq() + this.protocol.sender.getChannelSpacing() * this.protocol.sender.getChannelArrayValue(k) | this.protocol.sender.getPllDivideRatio() << 16;
          }
        }
        else if ((i == 13) || (i == 14))
        {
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
        BTProtocol.access$5100(this.protocol, (short)(k * 3 + 189), value);
        BTProtocol.access$5100(this.protocol, (short)(k * 3 + 190), j);
      }
      else
      {
        BTProtocol.access$5100(this.protocol, (short)(k * 3 + 188), 1);
      }
    }
    BTProtocol.access$5100(this.protocol, (short)172, this.protocol.sender.getGlobalBand());
    this.protocol.getOemSetting(11);
    this.protocol.busy = false;
    this.protocol.notifyProgress(0, 22, 0, null);
  }
}
