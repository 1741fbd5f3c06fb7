/*
 * Background job that writes frequency words through a SerProtocol only for the channel slots
 * listed in getEnableChannelIDXs, using the slot index itself as the channel number. It sets busy,
 * reports progress 21 and runs access$5300, aborting with progress 22 and -1 on a non-zero result.
 * Otherwise it writes 250 to address 172, walks 50 slots of three addresses from 188, and restores
 * the global band at 172. It then calls getOemSettingInt(11), clears busy and reports 22 with 0.
 */
package co.kr.veldazo.sled;

final class SerSelectedRegionThread extends Thread
{
  private SerProtocol protocol;
  
  SerSelectedRegionThread(SerProtocol protocol)
  {
    this.protocol = protocol;
  }
  
  public final void run()
  {
    this.protocol.busy = true;
    this.protocol.notifyProgress(0, 21, 0, null);
    int i = SerProtocol.access$5300(this.protocol);
    if (i != 0)
    {
      LogHelper.log(0, true, SerProtocol.TAG, "Region setting error nResult = " + i);
      this.protocol.busy = false;
      this.protocol.notifyProgress(0, 22, -1, null);
      return;
    }
    i = this.protocol.sender.getGlobalBand();
    int m = this.protocol.checkParam(i) == 1 ? 336003840 : 336003328;
    SerProtocol.access$4000(this.protocol, (short)172, 250);
    // Three registers per channel slot, starting at 188; only selected channels get a frequency
    for (int k = 0; k < 50; k++)
    {
      if (k < this.protocol.sender.getMaxChannel())
      {
        SerProtocol.access$4000(this.protocol, (short)(k * 3 + 188), 1);
        // Re-read for every slot; an empty array leaves every in-range slot at 1.
        int[] selectedChannels = this.protocol.sender.getEnableChannelIDXs();
        for (int j = 0; j < selectedChannels.length; j++)
        {
          if (k == selectedChannels[j])
          {
            // A matched slot flips its first address from 1 to 3 and gets the frequency word and
            // the shared constant at the next two.
            SerProtocol.access$4000(this.protocol, (short)(k * 3 + 188), 3);
            int value = 3;
            if (i == 5)
            {
              if (k >= 10) {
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
                  // For bands 13 and 14, slot 0 uses the start frequency alone and slots 1 and 2
                  // use fixed low words, each ORed with the PLL divide ratio shifted left by 16.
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
            SerProtocol.access$4000(this.protocol, (short)(k * 3 + 189), value);
            SerProtocol.access$4000(this.protocol, (short)(k * 3 + 190), m);
            break;
          }
        }
      }
      else
      {
        SerProtocol.access$4000(this.protocol, (short)(k * 3 + 188), 1);
      }
    }
    SerProtocol.access$4000(this.protocol, (short)172, this.protocol.sender.getGlobalBand());
    this.protocol.getOemSettingInt(11);
    this.protocol.busy = false;
    this.protocol.notifyProgress(0, 22, 0, null);
  }
}
