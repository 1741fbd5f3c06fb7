/*
 * Builds a list of tag selection criteria after validating each one, storing start positions
 * converted to bit offsets. Each add method checks count, memory type, action, mask, start and bit
 * length in that order. It returns the first failing code from Result, or 0 after adding a
 * Criteria. Criteria are read back through getCriteria, which returns the live list, and clone
 * gives a copy with its own list.
 */
package co.kr.veldazo.sled;

import java.util.ArrayList;

public class SelectionCriterias
  implements Cloneable
{
  public static final int CRITERIA_MAX_COUNT = 8;
  public static final int CRITERIA_MIN_COUNT = 1;
  public static final int MASK_MAX_SIZE = 64;
  /**
   * Live list returned by getCriteria; the add methods refuse a ninth entry with -1.
   */
  private ArrayList<Criteria> criteriaList = new ArrayList<Criteria>();
  
  public ArrayList<Criteria> getCriteria()
  {
    return this.criteriaList;
  }
  
  /**
   * Mask length counts characters, each worth 4 bits, capped at 64 and required to be even; the
   * start position is also in characters and must leave room for the whole mask within 64. For
   * example, EPC with mask "ABCD", start 2 and bit length 16 passes and stores start 2*4+16 = 24
   * with 16 total mask bits; start 61 would fail with -5 since 61 > 60.
   */
  public int makeCriteria(int scMemType, String mask, int selectStartPos, int selectMaskLengthBit, int scActionType)
  {
    if ((this.criteriaList == null) || (this.criteriaList.size() >= 8)) {
      return -1;
    }
    if ((scMemType > 3) || (scMemType <= 0)) {
      return -2;
    }
    if ((scActionType < 0) || (scActionType > 7)) {
      return -3;
    }
    if (mask == null) {
      return -4;
    }
    if (mask.length() > 64) {
      return -4;
    }
    if (mask.length() % 2 != 0) {
      return -4;
    }
    if ((selectStartPos < 0) || (selectStartPos > 64 - mask.length())) {
      return -5;
    }
    LogHelper.log(3, true, "SelectionCriterias", "SelectionCriterias::scMemType= " + scMemType + " ,mask= " + mask + " ,selectStartPos= " + selectStartPos + " ,selectMaskLengthBit= " + selectMaskLengthBit + " ,scActionType= " + scActionType);
    if ((selectMaskLengthBit < 0) || (selectMaskLengthBit > mask.length() * 4)) {
      return -6;
    }
    selectStartPos *= 4;
    // EPC memory positions are shifted by 16 bits
    int i = scMemType == 1 ? selectStartPos + 16 : selectStartPos;
    this.criteriaList.add(new Criteria(scMemType, mask, i, selectMaskLengthBit, scActionType));
    return 0;
  }
  
  /**
   * Checks count, memory type 1 to 3, action 0 to 7, a non-null mask of at most 64 characters, a
   * start that keeps the mask within 64 and a bit length up to four per mask character, then
   * converts the start as makeCriteria does, writing no log line.
   */
  final int addCriteriaUnlogged(int scMemType, String mask, int selectStartPos, int selectMaskLengthBit, int scActionType)
  {
    if ((this.criteriaList == null) || (this.criteriaList.size() >= 8)) {
      return -1;
    }
    if ((scMemType > 3) || (scMemType <= 0)) {
      return -2;
    }
    if ((scActionType < 0) || (scActionType > 7)) {
      return -3;
    }
    if (mask == null) {
      return -4;
    }
    if (mask.length() > 64) {
      return -4;
    }
    if ((selectStartPos < 0) || (selectStartPos > 64 - mask.length())) {
      return -5;
    }
    if ((selectMaskLengthBit < 0) || (selectMaskLengthBit > mask.length() * 4)) {
      return -6;
    }
    selectStartPos *= 4;
    int i = scMemType == 1 ? selectStartPos + 16 : selectStartPos;
    this.criteriaList.add(new Criteria(scMemType, mask, i, selectMaskLengthBit, scActionType));
    return 0;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    // super.clone copies the field reference, so a new ArrayList is built to keep later adds to
    // the copy out of the original; the Criteria objects themselves are shared by both lists.
    SelectionCriterias criterias = (SelectionCriterias)super.clone();
    criterias.criteriaList = new ArrayList<Criteria>(criterias.getCriteria());
    return criterias;
  }
  
  /**
   * Inner class, so each Criteria belongs to a SelectionCriterias instance; its fields are set
   * once in the constructor and exposed only through getters.
   */
  public class Criteria
  {
    private int action;
    private int maskBitsTotal;
    private int maskLengthBit;
    private String selectMask;
    private int selectMemType;
    private int selectStartPos;
    
    protected Criteria(int memType, String mask, int startPos, int maskLengthBit, int action)
    {
      this.selectMemType = memType;
      this.selectMask = mask;
      this.selectStartPos = startPos;
      this.maskLengthBit = maskLengthBit;
      this.action = action;
      // Total bits the mask covers, four per character; "ABCD" gives 16.
      this.maskBitsTotal = (mask.length() * 4);
    }
    
    /**
     * Turns the stored bit position back into a character count; 16 is subtracted only for EPC
     * memory.
     */
    public final short getSelectStartPosByte()
    {
      int i = this.selectStartPos;
      if (this.selectMemType == 1) {
        i -= 16;
      }
      // For example, an EPC 24 gives 2, and a non-EPC 8 gives 2.
      return (short)(i / 4);
    }
    
    protected final int memType()
    {
      return this.selectMemType;
    }
    
    protected final String mask()
    {
      return this.selectMask;
    }
    
    protected final int startPos()
    {
      return this.selectStartPos;
    }
    
    protected final int action()
    {
      return this.action;
    }
    
    protected final short maskBitsTotal()
    {
      return (short)this.maskBitsTotal;
    }
    
    protected final short maskLengthBit()
    {
      return (short)this.maskLengthBit;
    }
    
    public final int getSelectMemType()
    {
      return this.selectMemType;
    }
    
    public final String getSelectMask()
    {
      return this.selectMask;
    }
    
    /**
     * Returns the bit length narrowed to short and widened back to int.
     */
    public final int getSelectMaskLengthBit()
    {
      return (short)this.maskLengthBit;
    }
    
    public final int getSelectAction()
    {
      return this.action;
    }
  }
  
  public static class Result
  {
    public static final int ACTION_ERROR = -3;
    public static final int CRITERIA_COUNT_ERROR = -1;
    public static final int MASK_ERROR = -4;
    public static final int MASK_LENGTH_BIT_ERROR = -6;
    public static final int MEMTYPE_ERROR = -2;
    public static final int START_POS_ERROR = -5;
    public static final int SUCCESS = 0;
  }
  
  /**
   * Action codes 0 to 7, the range the add methods accept.
   */
  public static class SCActionType
  {
    public static final short ASLINVA_DSLINVB = 0;
    public static final short ASLINVA_NOTHING = 1;
    public static final short DSLINVB_ASLINVA = 4;
    public static final short DSLINVB_NOTHING = 5;
    public static final short NOTHING_ASLINVA = 6;
    public static final short NOTHING_DSLINVB = 2;
    public static final short NOTHING_NSLINVS = 7;
    public static final short NSLINVS_NOTHING = 3;
  }
  
  /**
   * Memory types 1 to 3, the range the add methods accept.
   */
  public static class SCMemType
  {
    public static final int EPC = 1;
    public static final int TID = 2;
    public static final int USER = 3;
  }
}
