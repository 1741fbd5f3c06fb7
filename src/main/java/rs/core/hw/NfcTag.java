/*
 * Reads an NFC tag into a parcelable snapshot: the tag ID, a hex dump of its memory in DATA with
 * parts separated by ";", and a TYPE name. The constructor walks the tag's technology list and
 * reads with the first supported one, MifareClassic or NfcV. A tag with neither keeps empty DATA
 * and the type "Unknown". SECTORS, BLOCKS and BLOCK_SIZE describe the layout that was read, but
 * they are not written to the Parcel.
 */
package rs.core.hw;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcV;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

import rs.core.Utils;

public class NfcTag implements Parcelable, DeviceData {

    public final byte[] ID;
    public String DATA = "";
    public String TYPE = "Unknown";
    public int SECTORS, BLOCKS, BLOCK_SIZE;


    public NfcTag(Tag tag, byte[][] auth) throws IOException {
        ID = tag.getId();
        for (String type : tag.getTechList()) {
            if (MifareClassic.class.getName().equals(type)) {
                readMifareClassic(tag, auth);
                return;
            }

            if (NfcV.class.getName().equals(type)) {
                readNfcV(tag);
                return;
            }
        }
    }

    public NfcTag(Parcel parcel) {
        // The length prefix sizes the array before readByteArray fills it; the reads follow
        // writeToParcel's order.
        ID = new byte[parcel.readInt()];
        parcel.readByteArray(ID);
        DATA = parcel.readString();
        TYPE = parcel.readString();
    }

    public void readNfcV(Tag tag) throws IOException {
        NfcV nfc = NfcV.get(tag);
        try {

            nfc.connect();
            byte[] cmd = new byte[]{
                    0x20,
                    0x20,
                    0, 0, 0, 0, 0, 0, 0, 0, // UID
                    0  // Sector
            };
            BLOCKS = 1;
            BLOCK_SIZE = -1;
            SECTORS = 28;
            DATA = "";

            // Copies 8 bytes of the tag ID into offsets 2 to 9; an ID shorter than 8 bytes makes
            // arraycopy throw.
            System.arraycopy(tag.getId(), 0, cmd, 2, 8);
            // Reads at most 28 sectors; when a response ends the read, SECTORS is cut to the
            // number already read.
            for (int sector = 0; sector < SECTORS; sector++) {
                cmd[10] = (byte) sector;
                byte[] data = nfc.transceive(cmd);

                // A set error flag in the response ends the read.
                if (data[0] != 0) {
                    SECTORS = sector;
                    break;
                }

                if (!DATA.isEmpty())
                    DATA += ";";
                if (BLOCK_SIZE == -1) // Let the first block size be a true block size
                    BLOCK_SIZE = data.length - 1;

                // Byte 0 is the status byte and is skipped. Example: a 5-byte first response sets
                // BLOCK_SIZE to 4 and dumps bytes 1 to 4. Later longer responses are cut to 4
                // bytes, and shorter ones are padded with zeros by copyOfRange.
                DATA += Utils.dump(Arrays.copyOfRange(data, 1, BLOCK_SIZE + 1));
            }

            TYPE = "NfcV";

        } catch (IOException e) {
            Log.e("RSCore", "Error reading NfcV", e);
            throw e;
        } finally {
            nfc.close();
        }
    }

    public void readMifareClassic(Tag tag, byte[][] auth) throws IOException {
        // A fixed layout of 16 sectors of 4 blocks of 16 bytes, which is 1024 bytes when every
        // sector reads.
        SECTORS = 16;
        BLOCKS = 4;
        BLOCK_SIZE = 16;
        MifareClassic nfc = MifareClassic.get(tag);
        try {
            nfc.connect();
            Log.d("RSCore", "Auth this key " + (auth == null ? " null " : auth.toString()));

            for (int sector = 0; sector < SECTORS; sector++) {
                // The key A for each sector comes from auth at that index. The default key is used
                // when auth is null, too short, or has a null entry there.
                byte[] key = MifareClassic.KEY_DEFAULT;
                if (auth != null && auth.length > sector && auth[sector] != null)
                    key = auth[sector];

                // A sector that fails authentication adds no hex, so positions in DATA do not
                // always match sector numbers.
                if (!nfc.authenticateSectorWithKeyA(sector, key)) {
                    Log.d("RSCore", "Sector " + sector + " auth with " + key + " fail");

                } else {
                    for (int block = 0; block < BLOCKS; block++) {
                        byte[] data = nfc.readBlock(sector * BLOCKS + block);
                        for (int i = 0; i < BLOCK_SIZE; i++) {
                            // A null block still adds 16 "00" pairs, so each read sector adds 128
                            // hex characters.
                            if (data == null)
                                DATA += "00";
                            else
                                DATA += String.format("%02X", data[i]);
                        }
                    }
                }

                // The separator is added after every sector once DATA is non-empty, so Mifare DATA
                // ends with ";", unlike NfcV DATA.
                if (!DATA.isEmpty())
                    DATA += ";";
            }

            TYPE = "MifareClassic";
        } catch (IOException e) {
            throw e;
        } finally {
            if (nfc != null)
                try {
                    nfc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Two uppercase hex digits per byte; Formatter treats a negative Byte as unsigned, so {0x04,
     * (byte) 0xA1} gives "04A1".
     */
    public String tagId() {
        String id = "";
        for (byte b : ID)
            id += String.format("%02X", b);

        return id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ID.length);
        // The length goes first so that the Parcel constructor can size ID before reading it.
        parcel.writeByteArray(ID);
        parcel.writeString(DATA);
        parcel.writeString(TYPE);
    }

    public static final Creator<NfcTag> CREATOR = new Creator<NfcTag>() {
        @Override
        public NfcTag createFromParcel(Parcel parcel) {
            return new NfcTag(parcel);
        }

        @Override
        public NfcTag[] newArray(int i) {
            return new NfcTag[i];
        }
    };
}
