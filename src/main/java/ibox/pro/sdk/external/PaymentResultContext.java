/*
 * Collects what an operation returned: the transaction, signature flag, terminal name, EMV data,
 * linked card, schedule item, deferred data, card hash and transaction ID. All of these are read
 * through public getters. The setters are package-private, so only code in this package fills the
 * object; setCardHash and setTranId return this for chaining, while the rest return void. Any
 * field that was never set stays null or false, so a reader should check for null before use.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.LinkedCard;
import ibox.pro.sdk.external.entities.ScheduleItem;
import ibox.pro.sdk.external.entities.TransactionItem;

import java.io.Serializable;

/**
 * Result of a finished operation: the transaction, schedule or linked card the server recorded,
 * or the data of a deferred operation.
 */
public class PaymentResultContext implements Serializable {

    /**
     * Keep this fixed so that stored results still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private TransactionItem transactionItem;
    /**
     * False unless setRequiresSignature(true) was called.
     */
    private boolean requiresSignature;
    private String terminalName;
    private String emvData;
    private LinkedCard attachedCard;
    private ScheduleItem scheduleItem;
    private String deferredData;
    private String cardHash;
    private String tranId;

    public TransactionItem getTransactionItem() {
        return transactionItem;
    }

    void setTransactionItem(TransactionItem transactionItem) {
        this.transactionItem = transactionItem;
    }

    public boolean isRequiresSignature() {
        return requiresSignature;
    }

    void setRequiresSignature(boolean requiresSignature) {
        this.requiresSignature = requiresSignature;
    }

    public String getTerminalName() {
        return terminalName;
    }

    void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getEmvData() {
        return emvData;
    }

    void setEmvData(String emvData) {
        this.emvData = emvData;
    }

    public LinkedCard getAttachedCard() {
        return attachedCard;
    }

    void setAttachedCard(LinkedCard attachedCard) {
        this.attachedCard = attachedCard;
    }

    public ScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    void setScheduleItem(ScheduleItem scheduleItem) {
        this.scheduleItem = scheduleItem;
    }

    public String getDeferredData() {
        return deferredData;
    }

    void setDeferredData(String deferredData) {
        this.deferredData = deferredData;
    }

    public String getCardHash() {
        return cardHash;
    }

    /**
     * Returns this so it can chain with setTranId, as in ctx.setCardHash(h).setTranId(id).
     */
    PaymentResultContext setCardHash(String cardHash) {
        this.cardHash = cardHash;
        return this;
    }

    public String getTranId() {
        return tranId;
    }

    PaymentResultContext setTranId(String tranId) {
        this.tranId = tranId;
        return this;
    }
}
