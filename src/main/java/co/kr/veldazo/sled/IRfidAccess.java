package co.kr.veldazo.sled;

/**
 * RFID tag access; each call returns an int status, its result comes back as a message.
 */
public abstract interface IRfidAccess
{
  public abstract int RF_BlockWrite(int memType, int blockStartPos, String input, String accessPassword);

  public abstract int RF_BlockPermalock(int memType, int range, int mask, String accessPassword);

  public abstract int RF_BlockErase(int memType, int blockStartPos, int numberOfBlocks, String accessPassword);

  public abstract int RF_KILL(String killPassword, String accessPassword, boolean enableSelection);

  public abstract int RF_LOCK(String lockMask, String lockAction, String accessPassword, boolean enableSelection);

  public abstract int RF_PerformInventoryCustom(int memoryBank, int offset, int length, String accessPassword, boolean enableSelection);

  public abstract int RF_READ(int memoryBank, int offset, int length, String accessPassword, boolean enableSelection);

  public abstract int RF_WRITE(int memoryBank, int offset, String data, String accessPassword, boolean enableSelection);

  public abstract int RF_WriteAccessPassword(String accessPasssword, String oldAccessPassword, boolean enableSelection);

  public abstract int RF_WriteKillPassword(String KillPassword, String accessPassword, boolean enableSelection);

  public abstract int RF_WriteTagID(int wordsNumber, String tag, String accessPassword, boolean enableSelection);

  public abstract int RF_NXP_DNA_KeyInsertion(int tamType, String keyData);

  public abstract int RF_NXP_DNA_KeyVerification(int tamType);

  public abstract int RF_NXP_DNA_KeyActivation(int tamType);

  public abstract int RF_NXP_DNA_Authenticate_TAM1();

  public abstract int RF_NXP_DNA_Authenticate_TAM2(int memType, int ptrPos, int ptrLen);
}
