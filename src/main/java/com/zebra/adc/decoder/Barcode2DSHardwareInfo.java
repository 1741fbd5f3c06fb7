/*
 * Detects which 2D scan engine the device carries and caches its model and manufacturer strings in
 * two static fields. The public getters call HardwareType lazily whenever their cached field is
 * empty. HardwareType picks an information source by SDK level. On 24–25 it reads a video4linux
 * subdevice name. On 28–29 it tries the model_number sysfs file first and falls back to subdevice
 * names. On any other level it uses either the scanner-ID file or /proc/wtk_cameraInfo, depending
 * on DeviceConfiguration.getModel. Each raw string is matched by substring or exact equality
 * against the constants to choose a model and manufacturer pair.
 */
package com.zebra.adc.decoder;

import android.os.Build;
import android.util.Log;

import com.rscja.deviceapi.DeviceConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Barcode2DSHardwareInfo {

    /**
     * Read only by readScannerCameraId, which runs only on SDK levels outside 24, 25, 28 and 29
     * when the model string contains "8909".
     */
    private static  String ScannerCameraIdFile="/storage/sdcard0/.2DScannerId";
    private static String TAG = "DeviceAPI_2DSHardwareInfo";
    /**
     * An empty value means detection has not run. Every path through HardwareType sets both fields
     * to non-empty constants, so detection normally runs once per process.
     */
    private static String currentManufactor = "";
    private static String current_hardware_type = "";
    // <editor-fold defaultstate="expanded" desc="获取硬件类型">
    public static String unknown = "Unknown";

    public static final String MANUFACTOR_HONYWELL = "HONYWELL";                     // 霍尼韦尔
    public static final String MANUFACTOR_MOBYDATA = "MOBYDATA";                     // mobydata
    public static final String MANUFACTOR_ZEBRA = "Zebra";                           // Motorola
    public static final String MANUFACTOR_IA = "COASIA";                             // Coasia
    public static final String Model_IA_400S = "IA_400S";
    public static final String Model_IA_100S = "ia100s";
    public static final String Model_HONYWELL_3603 = "HONYWELL_3603";
    public static final String Model_HONYWELL_3601 = "HONYWELL_3601";
    public static final String Model_HONYWELL_6603 = "N6603";
    public static final String Model_HONYWELL_N6703 = "N6703";
    public static final String Model_MOTO_4710 = "SE4710";
    public static final String Model_MOTO_4750 = "SE4750";
    public static final String Model_MOTO_4770 = "SE4770";
    public static final String Model_MOTO_4850 = "SE4850";
    public static final String Model_MOTO_4720 = "SE4720";
    public static final String Model_MOTO_2100 = "SE2100";
    public static final String Model_MOBYDATA_E3200 = "e3200";
    public static final String Model_IDATA_DS7000 = "ds7000p";
    public static final String MANUFACTOR_IDATA = "IDATA";
    public static final String MANUFACTOR_NEWLAND = "NEWLAND";
    public static final String Model_NEWLAND_CM60 = "cm60_newland";
    public static final String Model_NEWLAND_CM47 = "cm47_newland";
    public static final String Model_NEWLAND_CM30 = "cm30_newland";
    /**
     * The order of the substring tests matters in each branch: the first matching test decides,
     * and a later marker in the same string is ignored.
     */
    private static void HardwareType() {
        String str = "";
        if (isAndroid7x())
        {
            str = ReadQualcommScanType70();
            // A missing file gives null. Treating it as "" keeps the contains calls from throwing
            // and sends it to the default SE4710/ZEBRA branch.
            if (str == null) str = "";
            logI(TAG, "android70 scantype str=" + str);
            // Example: a name containing both "hsm_imager" and "6-0048" gives HONYWELL_3601. A
            // name with "hsm_imager" but neither code gives HONYWELL_3603.
            if (str.contains("hsm_imager")) {

                if (str.contains("6-0018")) {
                    setCurrentHardwareType(Model_HONYWELL_6603);
                } else if (str.contains("6-0048")) {
                    setCurrentHardwareType(Model_HONYWELL_3601);
                } else {
                    setCurrentHardwareType(Model_HONYWELL_3603);
                }
                setCurrentHardwareManufactor(MANUFACTOR_HONYWELL);
            } else if (str.contains("qcom,enginectrl")) {
                setCurrentHardwareType(Model_IA_400S);
                setCurrentHardwareManufactor(MANUFACTOR_IA);
            } else if (str.contains("qcom,se")) {
                setCurrentHardwareType(Model_MOTO_4710);
                // The type is first set to SE4710 and then overwritten with SE2100 if "2100"
                // appears anywhere in the name.
                if (str.contains("2100")) {
                    setCurrentHardwareType(Model_MOTO_2100);
                }
                setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
            } else {
                setCurrentHardwareType(Model_MOTO_4710);
                setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
            }
        }

        else if(isAndroid9x() || isAndroid10x())
        {
            // When model_number gives a recognised value, both fields are already set and the
            // subdevice name is not read.
            boolean result = getHardwareManufactor();

            //android90不能读出正确的厂家就读scantype
            if(!result) {
                str = ReadQualcommScanType90();
                if (str == null) str = "";
                logI(TAG, "android90 scantype str=" + str);
                if (str.contains("hsm_imager")) {

                    if (str.contains("6-0018")) {
                        setCurrentHardwareType(Model_HONYWELL_6603);
                    } else if (str.contains("6-0048")) {
                        setCurrentHardwareType(Model_HONYWELL_3601);
                    } else {
                        setCurrentHardwareType(Model_HONYWELL_3603);
                    }
                    setCurrentHardwareManufactor(MANUFACTOR_HONYWELL);
                } else if (str.contains("qcom,se")) {
                    setCurrentHardwareType(Model_MOTO_4710);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                } else if (str.contains("6-00c0")) {
                    setCurrentHardwareType(Model_IA_400S);
                    setCurrentHardwareManufactor(MANUFACTOR_IA);
                } else {
                    setCurrentHardwareType(Model_MOTO_4710);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                }
            }
        }
        else
        {
            String model=DeviceConfiguration.getModel();
            // DeviceConfiguration.getModel decides between the ID-file source and the proc-file
            // source.
            if(model.contains("8909")){
                int hardwareType = readScannerCameraId();
                // IDs 0, 1 and anything above 1 all give SE4750/ZEBRA. Only the negative results
                // (-3 missing file, -2 read or parse failure) give Unknown.
                if(hardwareType==0||hardwareType==1){
                    setCurrentHardwareType(Model_MOTO_4750);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                } else if (hardwareType>1) {
                    setCurrentHardwareType(Model_MOTO_4750);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                } else {
                    setCurrentHardwareType(unknown);
                    setCurrentHardwareManufactor(unknown);
                }
            }else {
                // An empty result (proc file missing, unreadable or empty) matches nothing and
                // ends as Unknown.
                str = readMTKScannerInfo();
                logI(TAG, "-----HardwareType result=" + str);

                // Tests run 6603, 3601, 4710, 4750, 2100, then the camera marker. For example,
                // "…4710…4750…" gives SE4710.
                if (str.contains("6603")) {
                    setCurrentHardwareType(Model_HONYWELL_6603);
                    setCurrentHardwareManufactor(MANUFACTOR_HONYWELL);
                } else if (str.contains("3601")) {
                    setCurrentHardwareType(Model_HONYWELL_3601);
                    setCurrentHardwareManufactor(MANUFACTOR_HONYWELL);
                } else if (str.contains("4710")) {
                    setCurrentHardwareType(Model_MOTO_4710);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                } else if (str.contains("4750")) {
                    setCurrentHardwareType(Model_MOTO_4750);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                } else if (str.contains("2100")) {
                    setCurrentHardwareType(Model_MOTO_2100);
                    setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
                } else if (str.contains("FrontCamera:ialengmipiraw")) {
                    setCurrentHardwareType(Model_IA_400S);
                    setCurrentHardwareManufactor(MANUFACTOR_IA);
                } else {
                    setCurrentHardwareType(unknown);
                    setCurrentHardwareManufactor(unknown);
                }
            }
        }

        logI(TAG, "-----HardwareType 扫描头类型=" + current_hardware_type);
        logI(TAG, "-----HardwareType 扫描头厂家=" + currentManufactor);
    }

    /*
    * 获取厂家信息
    * */
    private static boolean getHardwareManufactor()
    {
        // Returns true only after setting both fields. Matching uses exact, case-sensitive equals
        // on the first line: "SE4750" sets SE4750/ZEBRA, while "se4750" or " SE4750" returns
        // false.
        String temp = ReadQualcommScanManufactor90();
        if(temp == null)
        {
            return false;
        }
        if(temp.equals(Model_HONYWELL_N6703) || temp.equals(Model_HONYWELL_6603))
        {
            if(temp.equals(Model_HONYWELL_N6703))
                setCurrentHardwareType(Model_HONYWELL_N6703);
            else if(temp.equals(Model_HONYWELL_6603))
                setCurrentHardwareType(Model_HONYWELL_6603);

            setCurrentHardwareManufactor(MANUFACTOR_HONYWELL);
        }
        else if(temp.equals(Model_MOTO_4710)||temp.equals(Model_MOTO_4750)||temp.equals(Model_MOTO_4850)
                ||temp.equals(Model_MOTO_4720) || temp.equals(Model_MOTO_2100) || temp.equals(Model_MOTO_4770))
        {
            if(temp.equals(Model_MOTO_4710))
                setCurrentHardwareType(Model_MOTO_4710);
            else if(temp.equals(Model_MOTO_4750))
                setCurrentHardwareType(Model_MOTO_4750);
            else if(temp.equals(Model_MOTO_4850))
                setCurrentHardwareType(Model_MOTO_4850);
            else if(temp.equals(Model_MOTO_4720))
                setCurrentHardwareType(Model_MOTO_4720);
            else if(temp.equals(Model_MOTO_2100))
                setCurrentHardwareType(Model_MOTO_2100);
            else if(temp.equals(Model_MOTO_4770))
                setCurrentHardwareType(Model_MOTO_4770);
            setCurrentHardwareManufactor(MANUFACTOR_ZEBRA);
        }
        else if(temp.equals(Model_IDATA_DS7000))
        {
            setCurrentHardwareType(Model_IDATA_DS7000);
            setCurrentHardwareManufactor(MANUFACTOR_IDATA);
        }
        else if(temp.equals(Model_IA_100S))
        {
            setCurrentHardwareType(Model_IA_100S);
            setCurrentHardwareManufactor(MANUFACTOR_IA);
        }
        else if(temp.equals(Model_MOBYDATA_E3200))
        {
            setCurrentHardwareType(Model_MOBYDATA_E3200);
            setCurrentHardwareManufactor(MANUFACTOR_MOBYDATA);
        }
        else if(temp.equals(Model_NEWLAND_CM60) || temp.equals(Model_NEWLAND_CM47) || temp.equals(Model_NEWLAND_CM30))
        {
            // The read value is stored as is, because it already equals one of the three NEWLAND
            // model constants.
            setCurrentHardwareType(temp);
            setCurrentHardwareManufactor(MANUFACTOR_NEWLAND);
        }
        else
        {
            // An unrecognised or missing value leaves both fields untouched, so the caller falls
            // back to the subdevice name.
            return false;
        }
        return true;
    }
    private static String ReadQualcommScanManufactor90()
    {
        logI(TAG, "ReadQualcommScanType90");
        String str = ReadQualcommScanType("/sys/class/misc/sdl_control/model_number");
        return str;
    }

    /**
     * Returns the first line without its terminator. It returns null when the path does not exist
     * or the file is empty (readLine at end of stream), and "" when opening or reading throws.
     */
    private static String ReadQualcommScanType(String path)
    {
        File file=new File(path);
        if(!file.exists())
        {
            logI(TAG, "ReadQualcommScanType ==> 找不到路径:"+path);
            return null;
        }
        FileInputStream fileInputStream=null;
        InputStreamReader inputStreamReader=null;
        BufferedReader bufferedReader=null;
        String data="";
        try {
            fileInputStream=new FileInputStream(file);
            inputStreamReader=new InputStreamReader(fileInputStream);
            bufferedReader=new BufferedReader(inputStreamReader);
            data=bufferedReader.readLine();
            logI(TAG,"ReadFile "+path+"==> data=" + data);
        } catch (Exception ex) {
            logI(TAG, "ReadFile "+path+"==>ex=" + ex.getMessage());
            ex.printStackTrace();
        }
        finally {
            // Close failures are swallowed, so the data already read is returned anyway.
            try {
                if(fileInputStream!=null){
                    fileInputStream.close();
                }
                if(inputStreamReader!=null){
                    inputStreamReader.close();
                }
                if(bufferedReader!=null){
                    bufferedReader.close();
                }
            } catch (Exception ex) {
            }
        }

        return data;
    }

    private static String ReadQualcommScanType70()
    {
        logI(TAG, "ReadQualcommScanType70");
        String str = ReadQualcommScanType("/sys/class/video4linux/v4l-subdev19/name");
        // The second subdevice is read only when the first gives null or an empty line.
        if(str==null||str.isEmpty()||str.equals("")){
            str=ReadQualcommScanType("/sys/class/video4linux/v4l-subdev18/name");
        }

        return str;
    }
    private static String ReadQualcommScanType90()
    {
        logI(TAG, "ReadQualcommScanType90");
        String str = ReadQualcommScanType("/sys/class/video4linux/v4l-subdev18/name");
        // Same fallback as the 24–25 reader, but one subdevice number lower: 18, then 17.
        if(str==null||str.isEmpty()||str.equals("")){
            str=ReadQualcommScanType("/sys/class/video4linux/v4l-subdev17/name");
        }
        return str;
    }

    public static String getCurrentHardwareManufactor()
    {
        // Also fills current_hardware_type, so a later getCurrentHardwareType call finds a cached
        // value.
        if(currentManufactor.equals(""))
            HardwareType();
        return currentManufactor;
    }
    // </editor-fold>

    public static String getCurrentHardwareType()
    {
        // Unlike the manufacturer getter, this one also treats null as "not yet detected".
        if(current_hardware_type == null || current_hardware_type.equals(""))
            HardwareType();
        return current_hardware_type;
    }

    /**
     * Returns only the first line of /proc/wtk_cameraInfo, and "" when the file is missing, empty
     * or throws while being read.
     */
    private static String readMTKScannerInfo() {
        String line = "";
        String result = "";
        if (new File("/proc/wtk_cameraInfo").exists()) {
            FileInputStream fileInputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;

            try {
                fileInputStream = new FileInputStream("/proc/wtk_cameraInfo");
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader, 4096);
                line = bufferedReader.readLine();
                logI(TAG, "/proc/wtk_cameraInfo:" + line);
                result = (line != null) ? line : "";
            } catch (Exception exception) {
            }
            finally {
                try {
                    if (fileInputStream != null)
                        fileInputStream.close();
                    if (inputStreamReader != null)
                        inputStreamReader.close();
                    if (null != bufferedReader)
                        bufferedReader.close();
                } catch (Exception exception) {
                }
            }

        }

        return result;
    }

    private static int readScannerCameraId() {
        // -2 is the result when reading or parsing fails, -3 when the file is absent; otherwise it
        // is the parsed number.
        int deviceId=-2;
        File file=new File(ScannerCameraIdFile);
        if(!file.exists()){
            deviceId=-3;
            return deviceId;
        }
        FileInputStream fileInputStream=null;
        InputStreamReader inputStreamReader=null;
        BufferedReader br=null;
        try {
            String data="";
            fileInputStream=new FileInputStream(file);
            inputStreamReader=new InputStreamReader(fileInputStream);
            br=new BufferedReader(inputStreamReader);
            data=br.readLine();
            // parseInt rejects null, surrounding spaces and non-digits, so an empty file or " 1"
            // leaves -2, while "1" gives 1.
            deviceId=Integer.parseInt(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                fileInputStream.close();
                inputStreamReader.close();
                br.close();
            } catch (Exception ex) {
            }
        }
        return deviceId;
    }
    private static boolean isAndroid7x() {
        // SDK 24 and 25 are the 7.x releases. Levels such as 26, 27 or 30 match none of these
        // three checks and take HardwareType's last branch.
        int i = Build.VERSION.SDK_INT;
        return (i == 24 || i == 25);
    }
    private static boolean isAndroid9x() {
        int i = Build.VERSION.SDK_INT;
        return (i == 28);
    }

    private static boolean isAndroid10x() {
        int i = Build.VERSION.SDK_INT;
        return (i == 29);
    }

    private static void setCurrentHardwareType(String manufactor)
    {
        current_hardware_type = manufactor;
    }
    private static void setCurrentHardwareManufactor(String manufactor)
    {
        currentManufactor = manufactor;
    }

    /**
     * Writes at debug level straight to logcat, whatever LogUtility's debug and file flags say.
     */
    private static void logI(String tag, String msg) {
        Log.d(tag, msg);
    }

}
