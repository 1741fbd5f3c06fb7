/*
 * Callback that receives the integer result of an asynchronous barcode resume.
 */
package co.kr.veldazo.sled;

public abstract interface BCResumeListener
{
  public abstract void onCompleted(int result);
}
