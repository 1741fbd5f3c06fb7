/*
 * Maps a client ID string to a small integer: each of five recognised strings gives 1 to 5, and
 * null, "default" or any other string gives 0. An unknown ID therefore falls back to the same
 * result as the default.
 */
package co.kr.veldazo.sled;

class ClientIdResolver {

    private static final String tag;

    static {
        tag = "d";
    }

    protected static int getClientID(String clientID) {

        LogHelper.log(3, false, tag, "getClientID");
        if (clientID == null) {
            return 0;
        }
        if ("default".equals(clientID)) {
            return 0;
        }
        if ("cid1-i01e15n16".equals(clientID)) {
            return 1;
        }
        if ("cid2-m02f16a18".equals(clientID)) {
            return 2;
        }
        if ("cid3-n00k16t16".equals(clientID)) {
            return 3;
        }
        if ("cid4-u13j17n30".equals(clientID)) {
            return 4;
        }
        if ("cid5-s13j17n04".equals(clientID)) {
            return 5;
        }
        return 0;
    }
}
