/*
 * Shows a dialog that browses folders and picks a .json file name, either to open an existing file
 * or to create a new one. show inflates the layout and connects FileAdapter to the list.
 * FileAdapter fills the list and changes folder when a row is clicked. The OK button hands the
 * current folder plus the typed name to the listener. The current folder, the name field and the
 * adapter are static and shared by every call, so a later dialog opens in the folder the last one
 * ended in.
 */
package rs.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import rs.corelibrary.R;

public class FileBrowseDialog {
    private static final String ROOT = "/";
    /**
     * Starts at external storage; every update overwrites it, and OK reads it when clicked.
     */
    private static File _folder = android.os.Environment.getExternalStorageDirectory();
    private static TextView file;
    private static FileAdapter ADAPTER;

    @SuppressLint("InflateParams")
    public static void show(Context context, final OnFileSelectedListener listener, final boolean createNew) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = android.view.LayoutInflater.from(context).inflate(R.layout.file_browser, null);

        file = (TextView) view.findViewById(R.id.ed_filename);
        // The name can be typed only in create mode; in open mode it is set by clicking a file in
        // the list.
        file.setEnabled(createNew);
        if (createNew)
            file.setText("settings.json");

        builder.setView(view);
        // No listener is given here; the real OK handler is attached once the dialog is shown,
        // which replaces the builder's default dismiss.
        builder.setPositiveButton(android.R.string.ok, null);

        ListView files = (ListView) view.findViewById(R.id.lv_folders);
        files.setAdapter(ADAPTER = new FileAdapter(context));
        files.setOnItemClickListener(ADAPTER);

        final AlertDialog d = builder.create();
        // getButton only returns the button after the dialog is shown, so the OK handler and the
        // text watcher are attached in onShow.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final View ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                        // The file is built from the folder current at click time, so moving to
                        // another folder after typing a name changes the result.
                        listener.onFileSelected(new File(_folder, file.getText().toString()), createNew);
                    }
                });

                file.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Any change that leaves the name empty, by typing or by a list click,
                        // disables OK; any non-empty text enables it.
                        ok.setEnabled(!editable.toString().isEmpty());
                    }
                });
            }
        });
        d.show();

    }

    public interface OnFileSelectedListener {
        void onFileSelected(File file, boolean create);
    }

    private static class FileAdapter extends ArrayAdapter<File> implements AdapterView.OnItemClickListener {

        public FileAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
            update(_folder);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            File clicked = getItem(i);
            // The ".." entry is a bare relative File, so it is recognised by name and resolved
            // against the current folder's parent.
            if (clicked.getName().equals(".."))
                update(_folder.getParentFile());
            else if (clicked.isDirectory())
                update(clicked);
            else
                FileBrowseDialog.file.setText(clicked.getName());
        }

        /**
         * Sets the current folder, then lists ".." (unless the path is "/"), writable subfolders,
         * then .json files, in that order. Example: a folder holding Music/ and a.json gives "..",
         * Music, a.json. When listFiles returns null, only ".." is shown.
         */
        public void update(File folder) {
            _folder = folder;
            clear();
            if (!ROOT.equals(folder.getPath()))
                add(new File(".."));
            if (folder.listFiles() != null) {
                for (File file : folder.listFiles())
                    if (file.isDirectory() && file.canWrite())
                        add(file);
                for (File file : folder.listFiles())
                    if (!file.isDirectory() && file.getName().endsWith(".json"))
                        add(file);
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The default text would come from File.toString, the full path, so only the name is
            // shown.
            View v = super.getView(position, convertView, parent);
            ((TextView) v).setText(getItem(position).getName());
            return v;
        }
    }
}
