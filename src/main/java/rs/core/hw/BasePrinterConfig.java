/*
 * Holds the settings that every printer shares. Annotations give the settings code each field's
 * stored name, label, visibility and null rule. The address field's options name btChoose as its
 * picker. btChoose lists the paired Bluetooth devices and writes the chosen device address into
 * the view that was clicked.
 */
package rs.core.hw;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import settings.NotNull;
import settings.SettingsField;

public class BasePrinterConfig {
    @SettingsField(name = "driver", hidden = true)
    @NotNull
    public String DRIVER;

    @SettingsField(name = "address", description = "Адрес", options = "{\"pick\":\"btChoose\"}")
    @NotNull
    public String ADDRESS;

    @SettingsField(name = "width", description = "Ширина бумаги, мм")
    public int WIDTH = 58;
    @SettingsField(name = "height", description = "Высота этикетки, мм\n(-1 для ленты)")
    public int HEIGHT = -1;

    public void btChoose(View v) {
        Context ctx = v.getContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter, the method does nothing and no dialog appears.
        if (adapter != null) {
            // Each pair is (address, name); a row shows the name on the first line and the address
            // below it.
            ArrayAdapter<Pair<String, String>> list = new ArrayAdapter<Pair<String, String>>(ctx, android.R.layout.simple_list_item_1) {
                public View getView(int position, View convertView, android.view.ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    Pair<String, String> item = getItem(position);
                    ((TextView) v).setText(item.second + "\n" + item.first);
                    return v;
                }
            };

            for (BluetoothDevice dev : adapter.getBondedDevices()) {
                list.add(new Pair<>(dev.getAddress(), dev.getName()));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setAdapter(list,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Pair<String, String> item = list.getItem(which);
                            ((TextView) v).setText(item.first);
                        }
                    });

            builder.create().show();
        }
    }
}
