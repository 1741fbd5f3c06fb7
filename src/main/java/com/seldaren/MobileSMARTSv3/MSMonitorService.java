/*
 * Android Service whose lifecycle callbacks do no work in Java: each forwards to a native n_
 * method that the Mono runtime binds to a managed type. The static block registers the class and
 * its method table before any instance exists. refList keeps Java objects reachable for the
 * managed peer until monodroidClearReferences is called.
 */
package com.seldaren.MobileSMARTSv3;

import android.app.Service;

import mono.android.IGCUserPeer;

public class MSMonitorService extends Service implements IGCUserPeer
{
  /**
   * Each newline-terminated entry names a native method, its JNI signature and the managed handler
   * that backs it.
   */
  public static final String __md_methods = "n_onCreate:()V:GetOnCreateHandler\nn_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\nn_onStartCommand:(Landroid/content/Intent;II)I:GetOnStartCommand_Landroid_content_Intent_IIHandler\nn_onDestroy:()V:GetOnDestroyHandler\n";

  static
  {
    mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Services.MSMonitorService, Seldaren.Compact.Core", MSMonitorService.class, __md_methods);
  }

  public MSMonitorService ()
  {
    // Subclasses skip activation here, so only an exact MSMonitorService instance creates its
    // managed peer in this constructor.
    if (getClass () == MSMonitorService.class)
      mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Services.MSMonitorService, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
  }

  public void onCreate ()
  {
    n_onCreate ();
  }

  private native void n_onCreate ();

  public android.os.IBinder onBind (android.content.Intent intent)
  {
    return n_onBind (intent);
  }

  private native android.os.IBinder n_onBind (android.content.Intent intent);

  public int onStartCommand (android.content.Intent intent, int flags, int startId)
  {
    return n_onStartCommand (intent, flags, startId);
  }

  private native int n_onStartCommand (android.content.Intent intent, int flags, int startId);

  public void onDestroy ()
  {
    n_onDestroy ();
  }

  private native void n_onDestroy ();

  private java.util.ArrayList refList;
  public void monodroidAddReference (java.lang.Object obj)
  {
    // The list is created on first use and is cleared rather than dropped, so references stay
    // until the next clear.
    if (refList == null)
      refList = new java.util.ArrayList ();
    refList.add (obj);
  }

  public void monodroidClearReferences ()
  {
    if (refList != null)
      refList.clear ();
  }
}
