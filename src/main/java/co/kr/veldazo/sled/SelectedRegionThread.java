/*
 * Background job that writes frequency words on a BTProtocol only for the channel slots listed in
 * getEnableChannelIDXs; other slots inside getMaxChannel stay at 1. It sets busy, reports progress
 * 21 and runs access$5300, aborting with progress 22 and -1 if that returns non-zero. Otherwise it
 * writes 250 to address 172, fills 50 slots of three addresses from 188, and restores the global
 * band at 172. It then calls getOemSetting(11), clears busy and reports 22 with 0.
 */
package co.kr.veldazo.sled;

final class SelectedRegionThread extends Thread
{
  private BTProtocol protocol;
  
  SelectedRegionThread(BTProtocol protocol)
  {
    this.protocol = protocol;
  }
  
  public final void run()
  {
    this.protocol.busy = true;
    this.protocol.notifyProgress(0, 21, 0, null);
    int i = BTProtocol.access$5300(this.protocol);
    if (i != 0)
    {
      LogHelper.log(0, true, BTProtocol.TAG, "Region setting error nResult = " + i);
      this.protocol.busy = false;
      this.protocol.notifyProgress(0, 22, -1, null);
      return;
    }
    i = this.protocol.sender.getGlobalBand();
    int m = this.protocol.checkParam(i) == 1 ? 336003840 : 336003328;
    BTProtocol.access$5100(this.protocol, (short)172, 250);
    // Three registers per channel slot, starting at 188; only selected channels get a frequency
    for (int k = 0; k < 50; k++)
    {
      if (k < this.protocol.sender.getMaxChannel())
      {
        // Every in-range slot first gets 1; a match in the enabled list overwrites it with 3, and
        // break stops after the first match so duplicate indices write nothing twice.
        BTProtocol.access$5100(this.protocol, (short)(k * 3 + 188), 1);
        int[] selectedChannels = this.protocol.sender.getEnableChannelIDXs();
        for (int j = 0; j < selectedChannels.length; j++)
        {
          if (k == selectedChannels[j])
          {
            BTProtocol.access$5100(this.protocol, (short)(k * 3 + 188), 3);
            int value = 3;
            if (i == 5)
            {
              if (k >= 10) {
                // The slot index k itself, not a channel array value, drives the frequency; for
                // example, band 5, slot 12 and spacing 4 give 4*(12-10)+3661 = 3669 below the PLL
                // divide ratio shifted left by 16.
                value = this.protocol.sender.getChannelSpacing() * (k - 10) + 3661 | this.protocol.sender.getPllDivideRatio() << 16;
              } else {
                value = this.protocol.sender.getStartFreq() + this.protocol.sender.getChannelSpacing() * k | this.protocol.sender.getPllDivideRatio() << 16;
              }
            }
            else if ((i == 13) || (i == 14))
            {
              if (k < 3)
              {
                if (k == 0) {
                  value = this.protocol.sender.getStartFreq() | this.protocol.sender.getPllDivideRatio() << 16;
                } else if (k == 1) {
                  value = this.protocol.sender.getPllDivideRatio() << 16 | 0x23DC;
                } else if (k == 2) {
                  value = this.protocol.sender.getPllDivideRatio() << 16 | 0x23E8;
                }
              }
              else
              {
                value = this.protocol.sender.getChannelSpacing() * (k - 3) + 9204 | this.protocol.sender.getPllDivideRatio() << 16;
              }
            }
            else
            {
              value = this.protocol.sender.getStartFreq() + this.protocol.sender.getChannelSpacing() * k | this.protocol.sender.getPllDivideRatio() << 16;
            }
            BTProtocol.access$5100(this.protocol, (short)(k * 3 + 189), value);
            BTProtocol.access$5100(this.protocol, (short)(k * 3 + 190), m);
            break;
          }
        }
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
