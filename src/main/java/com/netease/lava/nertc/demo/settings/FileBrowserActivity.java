package com.netease.lava.nertc.demo.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.settings.listeners.FileBrowserCloseListener;
import com.netease.lava.nertc.demo.settings.listeners.FileNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用内文件选择，系统文件选择器不可用时使用。
 * Lists one folder at a time, starting at external storage: a folder opens on tap, ".." goes up,
 * and a file is returned as RESULT_OK with its absolute path in EXTRA_DATA_PATH.
 */
public class FileBrowserActivity extends Activity {
    public static final String EXTRA_DATA_PATH = "EXTRA_DATA_PATH";
    private static final String TAG = "FileBrowserActivity";
    private final List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mPathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser_layout);
        findViewById(R.id.btn_file_browser_close).setOnClickListener(new FileBrowserCloseListener(this));
        mPathView = findViewById(R.id.tv_file_browser_path);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_file_browser);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onFileClicked(mFiles.get(position)));
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            Log.w(TAG, "can not list " + folder);
            return;
        }
        Arrays.sort(files, FileNameComparator.INSTANCE);
        mFiles.clear();
        mAdapter.clear();
        File parent = folder.getParentFile();
        if (parent != null) {
            mFiles.add(parent);
            mAdapter.add("..");
        }
        for (File file : files) {
            mFiles.add(file);
            mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mPathView.setText(folder.getAbsolutePath());
    }

    private void onFileClicked(File file) {
        if (file.isDirectory()) {
            showFolder(file);
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_DATA_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
