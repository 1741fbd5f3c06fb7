/*
 * Gathers the fixed values of the ttk package's message exchange: connection settings, the overall
 * operation timeout, request and response header strings, tag numbers for request and response
 * fields, and response error codes. The class is package-private, so only code in the ttk package
 * can read it. Every value is a static final in a nested static class and is reached by its
 * qualified path, such as Consts.Communication.Response.Tag.PAN. Tags that fit one number are
 * ints, while two-byte tags are byte arrays, so the two kinds cannot be compared directly.
 */
package ibox.pro.sdk.external.hardware.reader.ttk;

class Consts
{
    public static class Connection
    {
        public static final int                     TIMEOUT           = 15_000;
        public static final int                     BYTE_TIMEOUT      = 50;
        /**
         * ADDRESS is a path string, not a host name, and sits beside the numeric PORT. Like every
         * primitive and String constant here, it is a compile-time constant that Java inlines into
         * the classes using it, so a change needs those classes rebuilt.
         */
        public static final String                  ADDRESS           = "/tmp/ttk";
        public static final int                     PORT              = 62501;
    }

    /**
     * A long, unlike the int timeouts in Connection, and its 60_000 is four times
     * Connection.TIMEOUT.
     */
    public static final long                        OPERATION_TIMEOUT = 60_000;

    public static class Communication
    {
        public static class Request
        {
            public static class Header
            {
                /**
                 * Request headers begin with "96" and response headers with "97"; the TTK2 and
                 * TTK3 variants differ only in the last character, so a request header and its
                 * matching response header share that character.
                 */
                public static final String           TTK2        = "96F2";
                public static final String           TTK3        = "96F3";
            }

            public static class Tag
            {
                /**
                 * The values are unique within this class but are not listed in numeric order
                 * (SRV_SUBFUNC 0x001A follows LOCAL_TIME 0x001E), so check by value before adding
                 * a tag.
                 */
                public static final int              MESSAGE_ID  = 0x0001;
                public static final int              ECR_NUM     = 0x0002;
                public static final int              ERN         = 0x0003;
                public static final int              TRAN_AMOUNT = 0x0004;
                public static final int              TRAN_MODE   = 0x0008;
                public static final int              PAN         = 0x0009;
                public static final int              INVOICE_NUM = 0x000B;
                public static final int              AUTHORIZATION_ID = 0x000C;
                public static final int              ORDER_DETAILS    = 0x000D;
                public static final int              COMMODITY_CODE   = 0x000E;
                public static final int              RRN              = 0x0018;
                public static final int              CURRENCY         = 0x001B;
                public static final int              LANG             = 0x001C;
                public static final int              READER_CMD       = 0x001D;
                public static final int              LOCAL_TIME       = 0x001E;
                public static final int              SRV_SUBFUNC      = 0x001A;
                /**
                 * The only request int tag above 0x00FF; it is spelled differently from
                 * AUTHORIZATION_ID, so each name must be typed exactly as it stands.
                 */
                public static final int              AUTHORISATION = 0x5F00;

                public static final byte[]           INPUT_CODE = {(byte) 0x1F, (byte) 0x00};
                public static final byte[]           INPUT_DATA = {(byte) 0x1F, (byte) 0x01};
            }
        }

        public static class Response
        {
            /**
             * Shares its name with Tag.NEXT_STATUS_TIMEOUT, which is a byte-array tag, whereas
             * this is the int 30, so the qualified name is needed to get the right one.
             */
            public static final int                  NEXT_STATUS_TIMEOUT = 30;

            public static class Header
            {
                public static final String           TTK2        = "97F2";
                public static final String           TTK3        = "97F3";

            }

            public static class Tag
            {
                /**
                 * Several response tags equal the request tag plus 0x80: MESSAGE_ID 0x0001 becomes
                 * 0x0081, PAN 0x0009 becomes 0x0089 and RRN 0x0018 becomes 0x0098. CURRENCY
                 * (0x001B to 0x00C1) and LOCAL_TIME (0x001E to 0x00CE) do not follow this rule.
                 */
                public static final int              MESSAGE_ID  = 0x0081;
                public static final int              ECR_NUM     = 0x0082;
                public static final int              ERN         = 0x0083;
                public static final int              TRAN_AMOUNT = 0x0084;
                public static final int              PAN         = 0x0089;
                public static final int              INVOICE_NUM = 0x008B;
                public static final int              AUTHORIZATION_ID = 0x008C;
                public static final int              DATE        = 0x008D;
                public static final int              TIME        = 0x008E;
                public static final int              ISSUER_NAME = 0x008F;
                public static final int              MERCHANT_ID = 0x0090;
                public static final int              CASHBACK          = 0x00A2;
                public static final int              BATCH_NUM         = 0x0099;
                public static final int              RRN               = 0x0098;
                public static final int              ERROR_CODE        = 0x009B;
                public static final int              CONDITION_CODE    = 0x0093;
                public static final int              INPUT_TYPE        = 0x0092;
                public static final int              TVR               = 0x0095;
                public static final int              VERIFICATION_METHOD = 0x0094;
                public static final int              ERROR_MESSAGE       = 0x00A0;
                public static final int              APPROVE             = 0x00A1;
                public static final int              RECEIPT_PDS         = 0x009E;
                public static final int              TERMINAL_ID         = 0x009D;
                public static final int              CURRENCY            = 0x00C1;
                public static final int              DECIMALS            = 0x00C2;
                public static final int              LOCAL_TIME          = 0x00CE;
                /**
                 * The only response int tag below 0x0081, so a range test on 0x0081 and above
                 * would miss it.
                 */
                public static final int              EMV_APP_TITLE       = 0x0050;

                public static final byte[]           RECEIPT_PDS_2       = {(byte) 0x9F, (byte) 0x0E};
                public static final byte[]           EMV_APP_ID          = {(byte) 0x9F, (byte) 0x06};
                public static final byte[]           TRAN_CERTIFICATE    = {(byte) 0x9F, (byte) 0x26};
                /**
                 * NEXT_STATUS_TIMEOUT and the DLG_INPUT_ tags fill 0x1F 0x72 to 0x1F 0x7C without
                 * gaps, so a new tag in this group needs a second byte outside that run.
                 */
                public static final byte[]           NEXT_STATUS_TIMEOUT = {(byte) 0x1F, (byte) 0x7C};
                public static final byte[]           DLG_INPUT_W_ID      = {(byte) 0x1F, (byte) 0x72};
                public static final byte[]           DLG_INPUT_MIN_L     = {(byte) 0x1F, (byte) 0x73};
                public static final byte[]           DLG_INPUT_MAX_L     = {(byte) 0x1F, (byte) 0x74};
                public static final byte[]           DLG_INPUT_FORMAT    = {(byte) 0x1F, (byte) 0x75};
                public static final byte[]           DLG_INPUT_CAPTION   = {(byte) 0x1F, (byte) 0x76};
                public static final byte[]           DLG_INPUT_TEXT      = {(byte) 0x1F, (byte) 0x77};
                public static final byte[]           DLG_INPUT_DEFAULT   = {(byte) 0x1F, (byte) 0x78};
                public static final byte[]           DLG_INPUT_CURRENCY  = {(byte) 0x1F, (byte) 0x79};
                public static final byte[]           DLG_INPUT_DECIMAL   = {(byte) 0x1F, (byte) 0x7A};
                public static final byte[]           DLG_INPUT_ITEMS     = {(byte) 0x1F, (byte) 0x7B};
            }

            public static class Error
            {
                /**
                 * NO_ERROR has four characters while every other code has two, so the codes cannot
                 * be told apart by a fixed length.
                 */
                public static final String           NO_ERROR                 = "3030";
                public static final String           UPDATE_REQUIRED          = "UP";
                public static final String           SETTLEMENT_REQUIRED      = "JF";
                public static final String           UNAVAILABLE              = "UN";
                public static final String           JOURNAL_SYNCH_REQUIRED   = "BB";
                public static final String           INVALID_MESSAGE          = "FE";
                public static final String           INVALID_ERN_NUM          = "B4";
                public static final String           FAILED_TO_FIND_TRANSACTION  = "NF";
            }
        }
    }
}
