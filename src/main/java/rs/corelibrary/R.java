package rs.corelibrary;

public final class R {
    public static final class drawable {
        public static final int browse;
        public static final int custom_nfc;
        public static final int ic_launcher;
        
        static {
            browse = 2131230833;
            custom_nfc = 2131230862;
            ic_launcher = 2131230914;
        }
    }
    
    public static final class id {
        public static final int ed_filename;
        public static final int lv_extensions;
        public static final int lv_folders;
        public static final int pb_wait;
        public static final int progressBar1;
        
        static {
            ed_filename = 2131296416;
            pb_wait = 2131296580;
            progressBar1 = 2131296587;
            lv_extensions = 2131296494;
            lv_folders = 2131296495;
        }
    }
    
    public static final class layout {
        public static final int file_browser;
        public static final int main;
        public static final int nfc_reader_dialog;
        public static final int nfc_reading;
        
        static {
            file_browser = 2131492921;
            main = 2131492926;
            nfc_reader_dialog = 2131492970;
            nfc_reading = 2131492971;
        }
    }
    
    public static final class string {
        public static final int app_name;
        public static final int extensions;
        public static final int printer_driver;
        public static final int reading_nfc;
        public static final int reload;
        public static final int waiting_nfc;
        
        static {
            app_name = 2131689503;
            printer_driver = 2131689769;
            reading_nfc = 2131689770;
            waiting_nfc = 2131689800;
            extensions = 2131689628;
            reload = 2131689771;
        }
    }
    
    public static final class style {
        public static final int AppBaseTheme;
        public static final int AppTheme;
        
        static {
            AppBaseTheme = 2131755020;
            AppTheme = 2131755024;
        }
    }
}
