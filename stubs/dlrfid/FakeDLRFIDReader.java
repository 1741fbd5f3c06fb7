// Stand-in for the DLRFID UHF RFID reader device that the com.belnozo SDK drives. It serves the
// reader's framing on a loopback TCP port or on any pair of streams (the Bluetooth SPP link):
// requests of a 10-byte header (0x8001, packet id, 0x5358, length) and AVPs (0, length, code,
// value), replies with header 0x0001, the command AVP, values and a status AVP, the single byte
// 0xAB that aborts an inventory, and the header-less AVP stream of framed inventory and buffered
// reads. It answers from its own state: settings, sources and read points, triggers and channels,
// the tags in its field with their memory banks, locks and passwords, and a buffer of reads.
// Addresses (AVP 78) and lengths (AVP 80) of tag memory are counted in bytes.
package dlrfid;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FakeDLRFIDReader
{
  /** Status codes of the status AVP. */
  public static final int OK = 0, CHANNEL_EXISTS = 100, INVALID_SOURCE = 104, TRIGGER_EXISTS = 111,
      TRIGGER_NOT_FOUND = 121, CHANNEL_NOT_FOUND = 122, BAD_READPOINT = 123, INVALID_COMMAND = 127,
      BAD_VALUE = 128, TAG_NOT_PRESENT = 202, BAD_ADDRESS = 205, TAG_LOCKED = 209, UNSUPPORTED = 210,
      KILL_ERROR = 213, POWER_RANGE = 183;

  /** A tag in the field. Banks: 0 reserved (kill password, access password), 1 EPC, 2 TID, 3 user. */
  public static class Tag
  {
    public final byte[][] bank = new byte[4][];
    public String antenna = "Ant0";
    public short rssi = -60;
    public byte[] xpc = {0, 0, 0, 0};
    public short nsi;
    /** Chip family for the custom commands: "NXP", "Hitachi", "Fujitsu", "EM4325", "SL900A" or "". */
    public String chip = "";
    /** Write lock per area (0 kill password, 1 access password, 2 EPC, 3 TID, 4 user). */
    public final boolean[] locked = new boolean[5];
    public boolean killed, readProtected, eas;
    /** Sensor reading of the sensor chips, in tenths of a degree. */
    public int temperature = 215;
    public boolean logging;
    /** Fujitsu chip: lock value per block and password per block group (both numbered by one byte). */
    final byte[] blockLock = new byte[256];
    final int[] groupPassword = new int[256];

    public Tag(byte[] epc, byte[] tid, int killPassword, int accessPassword)
    {
      bank[0] = ByteBuffer.allocate(8).putInt(killPassword).putInt(accessPassword).array();
      bank[1] = epc.clone();
      bank[2] = tid.clone();
      bank[3] = new byte[32];
    }

    public byte[] epc() { return bank[1]; }
    int killPassword() { return ByteBuffer.wrap(bank[0]).getInt(0); }
    int accessPassword() { return ByteBuffer.wrap(bank[0]).getInt(4); }
    /** PC word: EPC length in words in the top five bits, the numbering system below. */
    byte[] pc() { return ByteBuffer.allocate(2).putShort((short) ((bank[1].length / 2) << 11 | (nsi & 0x1FF))).array(); }
  }

  public final List<Tag> field = new CopyOnWriteArrayList<Tag>();
  public String firmware = "DLR-1.4.2", model = "DLR-UHF", serial = "0815";
  public int power = 200, maxPower = 316, protocol = 3, io, ioDirection, battery = 87, adminPassword;
  public short bitRate, eventMode, regulation, channel, lbt;
  public String dateTime, ipAddress;
  public boolean loggedIn;
  public final Map<String, Set<String>> readPoints = new LinkedHashMap<String, Set<String>>();
  public final Map<String, Map<Integer, Integer>> config = new HashMap<String, Map<Integer, Integer>>();
  public final Map<String, String> triggers = new LinkedHashMap<String, String>();
  public final Map<String, String> channels = new LinkedHashMap<String, String>();
  public final Map<String, Set<String>> channelSources = new HashMap<String, Set<String>>();
  /** Reads kept by every inventory (commands 18 and 19): tag and source name. */
  public final List<Object[]> buffer = new CopyOnWriteArrayList<Object[]>();

  private ServerSocket server;
  private final List<java.io.Closeable> open = new CopyOnWriteArrayList<java.io.Closeable>();
  private volatile boolean aborted;
  private final Map<Integer, Socket> pushes = new HashMap<Integer, Socket>();

  public FakeDLRFIDReader()
  {
    for (int i = 0; i < 4; i++)
    {
      readPoints.put("Source_" + i, new LinkedHashSet<String>());
      config.put("Source_" + i, new HashMap<Integer, Integer>());
    }
    readPoints.get("Source_0").add("Ant0");
  }

  public Tag addTag(String epcHex, String tidHex)
  {
    Tag t = new Tag(hex(epcHex), hex(tidHex), 0, 0);
    field.add(t);
    return t;
  }

  public static byte[] hex(String s)
  {
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  /** Listens on 127.0.0.1 and serves every connection; returns the port. */
  public int listen() throws IOException
  {
    server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    open.add(server);
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        try {
          while (true)
          {
            Socket s = server.accept();
            open.add(s);
            serve(s.getInputStream(), s.getOutputStream());
          }
        } catch (IOException e) {
        }
      }
    }, "fake-dlrfid-accept");
    t.setDaemon(true);
    t.start();
    return server.getLocalPort();
  }

  /** Serves one link on its streams (a socket's, or the pipes of a Bluetooth socket). */
  public void serve(final InputStream in, final OutputStream out)
  {
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        session(new DataInputStream(in), out);
      }
    }, "fake-dlrfid-session");
    t.setDaemon(true);
    t.start();
  }

  public void close()
  {
    aborted = true;
    for (java.io.Closeable c : open)
    {
      try { c.close(); } catch (IOException e) { }
    }
  }

  private void session(DataInputStream in, OutputStream out)
  {
    try {
      while (true)
      {
        int b = in.read();
        if (b < 0)
          return;
        if (b == 0xAB)
        {
          aborted = true;
          continue;
        }
        if (b != 0x80 || in.read() != 0x01)
          continue;
        int pid = in.readUnsignedShort();
        in.readInt();
        byte[] body = new byte[in.readUnsignedShort() - 10];
        in.readFully(body);
        handle(pid, new Req(body), out);
      }
    } catch (IOException e) {
    }
  }

  /** The AVPs of one request, taken in order. */
  static class Req
  {
    final List<int[]> codes = new ArrayList<int[]>();
    final List<byte[]> values = new ArrayList<byte[]>();
    int next;

    Req(byte[] body)
    {
      ByteBuffer b = ByteBuffer.wrap(body);
      while (b.remaining() >= 6)
      {
        b.getShort();
        int len = b.getShort() - 6;
        codes.add(new int[] {b.getShort()});
        byte[] v = new byte[len];
        b.get(v);
        values.add(v);
      }
    }

    int cmd() { return ByteBuffer.wrap(values.get(0)).getShort(); }
    boolean has(int code) { return find(code) >= 0; }
    int find(int code)
    {
      for (int i = next; i < codes.size(); i++)
        if (codes.get(i)[0] == code)
          return i;
      return -1;
    }
    /** The next AVP of that code after those already taken, or null. */
    byte[] data(int code)
    {
      int i = find(code);
      if (i < 0)
        return null;
      next = i + 1;
      return values.get(i);
    }
    String str(int code)
    {
      byte[] v = data(code);
      return v == null ? null : new String(v, 0, Math.max(0, v.length - 1));
    }
    int num(int code, int dflt)
    {
      byte[] v = data(code);
      if (v == null)
        return dflt;
      return v.length == 2 ? ByteBuffer.wrap(v).getShort() : ByteBuffer.wrap(v).getInt();
    }
  }

  /** Values of a reply, or the stream items of a framed report. */
  static class Avps
  {
    final ByteArrayOutputStream b = new ByteArrayOutputStream();

    Avps data(int code, byte[] v)
    {
      ByteBuffer x = ByteBuffer.allocate(6 + v.length);
      x.putShort((short) 0).putShort((short) (6 + v.length)).putShort((short) code).put(v);
      b.write(x.array(), 0, x.capacity());
      return this;
    }
    Avps sh(int code, int v) { return data(code, ByteBuffer.allocate(2).putShort((short) v).array()); }
    Avps in(int code, int v) { return data(code, ByteBuffer.allocate(4).putInt(v).array()); }
    Avps str(int code, String s) { return data(code, (s + "\0").getBytes()); }
    Avps date(int code, long ms) { return data(code, ByteBuffer.allocate(8).putInt((int) (ms / 1000)).putInt((int) (ms % 1000) * 1000).array()); }
    byte[] bytes() { return b.toByteArray(); }
  }

  private void reply(OutputStream out, int pid, int cmd, Avps values, int status) throws IOException
  {
    byte[] v = values.bytes();
    ByteBuffer x = ByteBuffer.allocate(10 + 8 + v.length + 8);
    x.putShort((short) 1).putShort((short) pid).putInt(0x5358).putShort((short) x.capacity());
    x.putShort((short) 0).putShort((short) 8).putShort((short) 1).putShort((short) cmd);
    x.put(v);
    x.putShort((short) 0).putShort((short) 8).putShort((short) 2).putShort((short) status);
    write(out, x.array());
  }

  private void write(OutputStream out, byte[] data) throws IOException
  {
    synchronized (out)
    {
      out.write(data);
      out.flush();
    }
  }

  private Tag find(byte[] id)
  {
    for (Tag t : field)
      if (!t.killed && Arrays.equals(t.epc(), id))
        return t;
    return null;
  }

  /** The live tags seen by the read points of the source whose memory matches the mask. */
  private List<Tag> inventory(String source, int bank, byte[] mask, int maskBits, int offsetBits)
  {
    List<Tag> seen = new ArrayList<Tag>();
    Set<String> rps = readPoints.get(source);
    for (Tag t : field)
    {
      if (t.killed || rps == null || !rps.contains(t.antenna))
        continue;
      boolean match = true;
      for (int i = 0; i < maskBits && match; i++)
      {
        int bit = offsetBits + i;
        byte[] m = t.bank[bank];
        match = bit / 8 < m.length && i / 8 < mask.length
            && ((m[bit / 8] >> (7 - bit % 8)) & 1) == ((mask[i / 8] >> (7 - i % 8)) & 1);
      }
      if (match)
        seen.add(t);
    }
    return seen;
  }

  /** One tag as the inventory reports it, in the order the SDK reads it. */
  private void report(Avps a, Tag t, String source, int options, boolean headed)
  {
    if (headed || (options & 0x8) == 0)
    {
      a.str(251, source).str(34, t.antenna).date(16, System.currentTimeMillis()).sh(18, 3).sh(15, t.epc().length);
    }
    a.data(17, t.epc());
    if ((options & 0x1) != 0)
      a.sh(122, t.rssi);
    if ((options & 0x10) != 0)
    {
      a.sh(80, t.bank[2].length);
      if (t.bank[2].length > 0)
        a.data(77, t.bank[2]);
    }
    if (!headed && (options & 0x40) != 0)
      a.data(124, t.xpc);
    if (!headed && (options & 0x100) != 0)
      a.data(125, t.pc());
  }

  /** Sends each AVP as its own header-less item, as framed reports go. */
  private void stream(OutputStream out, Avps a) throws IOException
  {
    write(out, a.bytes());
  }

  private static boolean allowed(Tag t, int area, int password)
  {
    return !t.locked[area] || password == t.accessPassword();
  }

  private void handle(final int pid, Req r, final OutputStream out) throws IOException
  {
    final int cmd = r.cmd();
    Avps a = new Avps();
    int st = OK;
    switch (cmd)
    {
      case 124: a.str(92, firmware); break;
      case 158: a.str(118, model + " " + serial); break;
      case 115: a.in(82, power); break;
      case 100:
      {
        int p = r.num(150, -1);
        if (p < 0 || p > maxPower)
          st = POWER_RANGE;
        else
          power = p;
        break;
      }
      case 121: a.in(84, protocol); break;
      case 116: protocol = r.num(84, protocol); break;
      case 129: a.sh(81, bitRate); break;
      case 114: bitRate = (short) r.num(81, bitRate); break;
      case 146: a.sh(110, eventMode); break;
      case 145: eventMode = (short) r.num(110, eventMode); break;
      case 162: a.sh(119, regulation); break;
      case 161: regulation = (short) r.num(119, regulation); break;
      case 164: a.sh(120, channel); break;
      case 163: channel = (short) r.num(120, channel); break;
      case 160: a.sh(87, lbt); break;
      case 159: lbt = (short) r.num(87, lbt); break;
      case 134: a.in(105, io); break;
      case 135: io = r.num(105, io); break;
      case 137: a.in(105, ioDirection); break;
      case 136: ioDirection = r.num(105, ioDirection); break;
      case 182: a.in(128, battery); break;
      case 132: dateTime = r.str(101); break;
      case 122: ipAddress = r.str(88); break;
      case 173:
        loggedIn = r.num(115, -1) == adminPassword;
        st = loggedIn ? OK : BAD_VALUE;
        break;
      case 174: loggedIn = false; break;
      case 172:
        if (loggedIn)
          adminPassword = r.num(115, adminPassword);
        else
          st = BAD_VALUE;
        break;
      case 95: case 96: case 120:
      {
        String src = r.str(251);
        r.next = 0;
        String rp = r.str(34);
        Set<String> rps = readPoints.get(src);
        if (rps == null)
          st = INVALID_SOURCE;
        else if (!rp.matches("Ant[0-3]"))
          st = BAD_READPOINT;
        else if (cmd == 95)
          rps.add(rp);
        else if (cmd == 96)
          st = rps.remove(rp) ? OK : BAD_READPOINT;
        else
          a.sh(87, rps.contains(rp) ? 1 : 0);
        break;
      }
      case 138: case 139:
      {
        Map<Integer, Integer> c = config.get(r.str(251));
        int param = r.num(106, -1);
        if (c == null)
          st = INVALID_SOURCE;
        else if (cmd == 138)
          c.put(param, r.num(107, 0));
        else
          a.in(107, c.containsKey(param) ? c.get(param) : 0);
        break;
      }
      case 18: case 19:
      {
        final String src = r.str(251);
        int bank = r.num(113, 1);
        int maskBits = r.num(80, 0);
        byte[] mask = r.data(17);
        int offset = r.num(78, 0);
        final int options = r.num(103, 0);
        if (!readPoints.containsKey(src))
        {
          st = INVALID_SOURCE;
          break;
        }
        final List<Tag> seen = inventory(src, bank, mask == null ? new byte[0] : mask, maskBits, offset);
        for (Tag t : seen)
          buffer.add(new Object[] {t, src});
        if ((options & 0x2) == 0)
        {
          for (Tag t : seen)
            report(a, t, src, options, true);
          break;
        }
        // framed: the acknowledgement, then the reports as a stream until the end or an abort
        reply(out, pid, cmd, a, OK);
        aborted = false;
        Thread streaming = new Thread(new Runnable()
        {
          public void run()
          {
            try {
              do
              {
                for (Tag t : seen)
                {
                  Avps one = new Avps();
                  report(one, t, src, options, false);
                  stream(out, one);
                }
                Thread.sleep(100);
              } while ((options & 0x4) != 0 && !aborted);
              stream(out, new Avps().sh(2, OK));
            } catch (Exception e) {
            }
          }
        }, "fake-dlrfid-inventory");
        streaming.setDaemon(true);
        streaming.start();
        return;
      }
      case 183: a.in(129, buffer.size()); break;
      case 184: buffer.clear(); break;
      case 176:
      {
        int start = r.num(130, 0), max = r.num(129, buffer.size());
        reply(out, pid, cmd, a, OK);
        Avps s = new Avps();
        for (int i = start; i < buffer.size() && i < start + max; i++)
          report(s, (Tag) buffer.get(i)[0], (String) buffer.get(i)[1], 0, false);
        stream(out, s.sh(2, OK));
        return;
      }
      case 154:
        st = inventory(r.str(251), 1, new byte[0], 0, 0).isEmpty() ? TAG_NOT_PRESENT : OK;
        break;
      case 157:
      {
        List<Tag> seen = inventory(r.str(251), 1, new byte[0], 0, 0);
        if (seen.isEmpty())
          st = TAG_NOT_PRESENT;
        else
          a.data(77, seen.get(0).epc());
        break;
      }
      case 110: case 111: case 130: case 150: case 151: case 152: case 153: case 149: case 168:
        st = tagCommand(cmd, r, a);
        break;
      case 73:
      {
        String name = r.str(32);
        if (triggers.containsKey(name))
          st = TRIGGER_EXISTS;
        else
          triggers.put(name, r.str(33));
        break;
      }
      case 74: st = triggers.remove(r.str(32)) != null ? OK : TRIGGER_NOT_FOUND; break;
      case 140:
        a.sh(108, triggers.size());
        for (String n : triggers.keySet())
          a.str(32, n);
        break;
      case 83:
      {
        String name = r.str(30);
        if (channels.containsKey(name))
          st = CHANNEL_EXISTS;
        else
        {
          channels.put(name, r.str(31));
          channelSources.put(name, new LinkedHashSet<String>());
        }
        break;
      }
      case 84:
        st = channels.remove(r.str(30)) != null ? OK : CHANNEL_NOT_FOUND;
        break;
      case 141:
        a.sh(109, channels.size());
        for (String n : channels.keySet())
          a.str(30, n);
        break;
      case 93: case 94: case 119:
      {
        String src = r.str(251);
        r.next = 0;
        String chn = r.str(30);
        Set<String> s = channelSources.get(chn);
        if (s == null || !channels.containsKey(chn))
          st = CHANNEL_NOT_FOUND;
        else if (!readPoints.containsKey(src))
          st = INVALID_SOURCE;
        else if (cmd == 93)
          s.add(src);
        else if (cmd == 94)
          s.remove(src);
        else
          a.sh(87, s.contains(src) ? 1 : 0);
        break;
      }
      case 169: a.sh(87, channels.containsKey(r.str(30)) ? 1 : 0); break;
      case 167:
      {
        // the reads buffered for the sources linked to the channel
        Set<String> s = channelSources.get(r.str(30));
        if (s == null)
          st = CHANNEL_NOT_FOUND;
        else
          for (Object[] read : buffer)
            if (s.contains(read[1]))
            {
              Tag t = (Tag) read[0];
              a.date(16, System.currentTimeMillis()).sh(15, t.epc().length).data(17, t.epc()).str(251, (String) read[1]).in(14, 1);
            }
        break;
      }
      default: st = INVALID_COMMAND;
    }
    reply(out, pid, cmd, a, st);
  }

  /** Commands on one tag's memory, found by its ID or by a selector on its memory. */
  private int tagCommand(int cmd, Req r, Avps a)
  {
    String src = r.str(251);
    Tag t = null;
    if (r.codes.size() > 2 && r.codes.get(2)[0] == 113)
    {
      // selector: bank, address, length and contents of the memory that picks the tag
      int sb = r.num(113, 1), sa = r.num(78, 0);
      r.num(15, 0);
      byte[] sel = r.data(17);
      for (Tag x : field)
        if (!x.killed && sa + sel.length <= x.bank[sb].length
            && Arrays.equals(Arrays.copyOfRange(x.bank[sb], sa, sa + sel.length), sel))
          t = x;
    }
    else
    {
      r.num(15, 0);
      t = find(r.data(17));
    }
    if (t == null || !readPoints.containsKey(src) || !readPoints.get(src).contains(t.antenna))
      return TAG_NOT_PRESENT;
    int bank = (cmd == 150 || cmd == 151) ? r.num(113, 1) : 3;
    if (cmd == 152)
    {
      int payload = r.num(114, 0), password = r.num(115, 0);
      if (t.accessPassword() != 0 && password != t.accessPassword())
        return TAG_LOCKED;
      // 10 mask bits over 10 action bits, two per area: the higher one locks writing
      for (int k = 0; k < 5; k++)
        if ((payload >> (10 + 9 - 2 * k) & 1) != 0)
          t.locked[k] = (payload >> (9 - 2 * k) & 1) != 0;
      return OK;
    }
    if (cmd == 153)
    {
      int password = r.num(115, 0);
      if (t.killPassword() == 0 || password != t.killPassword())
        return KILL_ERROR;
      t.killed = true;
      return OK;
    }
    if (cmd == 149)
    {
      int nsi = r.num(116, 0), password = r.num(115, 0);
      if (!allowed(t, 2, password))
        return TAG_LOCKED;
      t.nsi = (short) nsi;
      return OK;
    }
    if (cmd == 168)
      return custom(t, r, a);
    int address = r.num(78, 0);
    if (cmd == 130)
      r.num(103, 0);
    int length = r.num(80, 0);
    byte[] data = r.data(77);
    int password = r.num(115, 0);
    // reserved bank: kill password (area 0) in bytes 0-3, access password (area 1) in bytes 4-7
    int area = bank == 0 ? (address < 4 ? 0 : 1) : bank + 1;
    byte[] m = t.bank[bank];
    if (data != null)
      length = data.length;
    if (address < 0 || address + length > m.length)
      return BAD_ADDRESS;
    boolean writing = cmd == 111 || cmd == 130 || cmd == 151;
    if ((writing || bank == 0) && !allowed(t, area, password))
      return TAG_LOCKED;
    if (writing)
      System.arraycopy(data, 0, m, address, length);
    else
      a.data(77, Arrays.copyOfRange(m, address, address + length));
    return OK;
  }

  /** Custom command 168: the sub-command's meaning depends on the tag's chip. */
  private int custom(Tag t, Req r, Avps a)
  {
    int sub = r.data(121)[0];
    byte[] data = r.has(77) ? r.data(77) : new byte[0];
    // the access password goes as AVP 115 only with the overloads that take one
    boolean wrongPassword = r.has(115) && r.num(115, 0) != t.accessPassword();
    String chip = t.chip;
    if (chip.equals("NXP") && sub == 0x13)
      t.readProtected = true;
    else if (chip.equals("NXP") && sub == 20)
    {
      if (ByteBuffer.wrap(data).getInt() != t.accessPassword())
        return TAG_LOCKED;
      t.readProtected = false;
    }
    else if (chip.equals("NXP") && (sub == 0x15 || sub == 0x0F))
      t.eas = data[data.length - 1] != 0;
    else if (chip.equals("NXP") && sub == 0x10)
    {
      if (!t.eas)
        return TAG_NOT_PRESENT;
      a.data(77, new byte[] {(byte) 0x69, 0x0A, 0x5A, (byte) 0xF3, 0x74, (byte) 0xB7, 0x3D, 0x2C});
    }
    else if (chip.equals("Hitachi") && sub == 4)
    {
      // flags, DSFID, AFI, memory size, IC reference, block size, blocks, max transfer, write slot, max command
      int blockSize = 4;
      a.data(77, ByteBuffer.allocate(16).put((byte) 0).putShort((short) 0x000F).put((byte) 0).put((byte) 0)
          .put((byte) (t.bank[3].length / 8)).put((byte) 0x13).put((byte) blockSize)
          .putShort((short) (t.bank[3].length / blockSize)).putShort((short) 8).putShort((short) 2)
          .putShort((short) 64).array());
    }
    else if (chip.equals("EM4325") && sub == 19)
      a.data(77, ByteBuffer.allocate(13).put((byte) 8).put(Arrays.copyOf(t.bank[2], 8)).array());
    else if (chip.equals("EM4325") && sub == 20)
    {
      // sensor data (temperature in quarter degrees), UTC seconds, then the UID if asked for
      int quarter = t.temperature * 4 / 10;
      int utc = (int) (System.currentTimeMillis() / 1000);
      ByteBuffer b = ByteBuffer.allocate((data[0] & 1) != 0 ? 21 : 8);
      b.put((byte) 0).put((byte) (quarter >> 8)).put((byte) quarter);
      b.put((byte) (utc >> 16)).put((byte) (utc >> 8)).put((byte) utc).putShort((short) 0);
      if ((data[0] & 1) != 0)
        b.put((byte) 8).put(Arrays.copyOf(t.bank[2], 8)).putInt(0);
      a.data(77, b.array());
    }
    else if (chip.equals("SL900A") && sub == 26)
      t.logging = true; // start log carries the start time and no password
    else if (chip.equals("SL900A") && sub == 27)
      t.logging = false;
    else if (chip.equals("SL900A") && sub == 28)
    {
      // 10-bit code of the temperature: 0.25 degree steps from -40 degrees, range 0, no A/D error
      int code = Math.max(0, Math.min(1023, (t.temperature + 400) * 4 / 10));
      a.data(77, new byte[] {(byte) (code >> 8 & 0x03), (byte) code});
    }
    else if (chip.equals("Fujitsu") && sub >= 8 && sub <= 10)
    {
      // a zero byte and one byte (8 the lock value, 9 the block, 10 the block group), then four bytes each:
      // 8 the block and the access password, 10 the old and the new password
      ByteBuffer b = ByteBuffer.wrap(data);
      int n = b.getShort();
      if (wrongPassword)
        return TAG_LOCKED;
      if (sub == 9)
      {
        a.data(77, new byte[] {0, t.blockLock[n]});
        return OK;
      }
      int x = b.getInt(), y = b.getInt();
      if (sub == 8 && (x < 0 || x >= t.blockLock.length))
        return BAD_ADDRESS;
      if (sub == 8 ? y != t.accessPassword() : x != t.groupPassword[n])
        return TAG_LOCKED;
      if (sub == 8)
        t.blockLock[x] = (byte) n;
      else
        t.groupPassword[n] = y;
    }
    else
      return UNSUPPORTED;
    return OK;
  }

  /**
   * Pushes one report buffer (command 117) of the tags in the field seen by the source, with the
   * event type (1 glimpsed, 3 observed, 4 lost), to a DLRFIDReceiver on 127.0.0.1, over the one
   * connection that the first push to that port opens.
   */
  public void pushReport(int port, String source, int eventType) throws IOException
  {
    Socket s = pushes.get(port);
    if (s == null)
    {
      s = new Socket("127.0.0.1", port);
      open.add(s);
      pushes.put(port, s);
    }
    Avps a = new Avps();
    for (Tag t : inventory(source, 1, new byte[0], 0, 0))
      a.date(16, System.currentTimeMillis()).sh(15, t.epc().length).data(17, t.epc()).str(251, source).in(14, eventType);
    byte[] v = a.bytes();
    ByteBuffer x = ByteBuffer.allocate(10 + 8 + v.length + 8);
    x.putShort((short) 1).putShort((short) 0).putInt(0x5358).putShort((short) x.capacity());
    x.putShort((short) 0).putShort((short) 8).putShort((short) 1).putShort((short) 117);
    x.put(v);
    x.putShort((short) 0).putShort((short) 8).putShort((short) 2).putShort((short) OK);
    write(s.getOutputStream(), x.array());
  }
}
