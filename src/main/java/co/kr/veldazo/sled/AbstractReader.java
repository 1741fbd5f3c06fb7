/*
 * Abstract base that combines seven reader interfaces and adds no members.
 */
package co.kr.veldazo.sled;

public abstract class AbstractReader implements IBarcodeController, IRfidAccess, IRfidConfig, IRfidInventory, ISledBarcodeController, ISledCommunicationManager, ISledConfig
{

}
