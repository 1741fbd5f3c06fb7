// Stand-in for the outside class event.EventListenerList that the DLRFID SDK uses (a small list of
// listeners kept as class and listener pairs, after the Swing class of the same name).
package event;

import java.util.EventListener;

public class EventListenerList
{
  private Object[] listenerList = new Object[0];

  /** The pairs class, listener in the order added; the array is replaced on change, never altered. */
  public Object[] getListenerList()
  {
    return listenerList;
  }

  /** A null listener is ignored. */
  public synchronized <T extends EventListener> void add(Class<T> t, T l)
  {
    if (l == null)
      return;
    Object[] tmp = new Object[listenerList.length + 2];
    System.arraycopy(listenerList, 0, tmp, 0, listenerList.length);
    tmp[listenerList.length] = t;
    tmp[listenerList.length + 1] = l;
    listenerList = tmp;
  }

  /** Removes the last pair added with this class and listener. */
  public synchronized <T extends EventListener> void remove(Class<T> t, T l)
  {
    if (l == null)
      return;
    for (int i = listenerList.length - 2; i >= 0; i -= 2)
    {
      if (listenerList[i] == t && listenerList[i + 1].equals(l))
      {
        Object[] tmp = new Object[listenerList.length - 2];
        System.arraycopy(listenerList, 0, tmp, 0, i);
        System.arraycopy(listenerList, i + 2, tmp, i, listenerList.length - i - 2);
        listenerList = tmp;
        return;
      }
    }
  }
}
