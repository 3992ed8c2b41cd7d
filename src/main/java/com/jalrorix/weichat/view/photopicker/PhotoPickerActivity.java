/*
 * Lets the user pick image files from the app's own Pictures directory and the public Pictures
 * directory and returns the chosen absolute paths with the state of the original-size checkbox.
 * onCreate fills mPaths through addImages, shows only the file names in a multiple-choice
 * ListView, checks the paths passed in, and wires the item and done clicks. mPaths and the list
 * rows share indices, so getSelected can turn checked row positions back into paths. The cap is
 * enforced after each click, not by the list itself.
 */
package com.jalrorix.weichat.view.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择：列出应用图片目录和公共 Pictures 目录下的图片文件，勾选后返回路径
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Intent extra keys, also written by PhotoPickerIntent. EXTRA_SELECT_COUNT is the cap,
     * EXTRA_RESULT the returned path list and EXTRA_RESULT_ORIGINAL the checkbox state.
     */
    public static final String EXTRA_SELECT_MODE = "select_model";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_total";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "selected_paths";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_RESULT_ORIGINAL = "select_result_Original";

    /**
     * Suffixes are matched against the lower-cased file name, so "IMG.JPG" and "a.Png" both pass.
     */
    private static final List<String> SUFFIXES = Arrays.asList(".jpg", ".jpeg", ".png", ".webp", ".gif");

    private ListView mListView;
    private CheckBox mOriginalCb;
    /**
     * Row i of the list shows the file name of mPaths.get(i); both are filled in the same order.
     */
    private List<String> mPaths = new ArrayList<>();
    private int mMaxTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        Intent intent = getIntent();
        // The cap defaults to 9 when no count is passed. SINGLE mode overrides any count with 1.
        mMaxTotal = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        if (intent.getSerializableExtra(EXTRA_SELECT_MODE) == SelectModel.SINGLE) {
            mMaxTotal = 1;
        }

        mOriginalCb = (CheckBox) findViewById(R.id.picker_original);
        mListView = (ListView) findViewById(R.id.picker_list);
        // The empty view shows when neither directory yields an image.
        mListView.setEmptyView(findViewById(R.id.picker_empty));
        // Multiple choice is used even in SINGLE mode; the one-item limit comes from the click
        // listener below.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The app directory is scanned first. addImages skips paths already present, so a file
        // reached through both directories is listed once, at its first position.
        // getExternalFilesDir can return null, which addImages handles.
        addImages(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Only the bare names are shown, so two files with the same name in different directories
        // get identical rows.
        List<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (selected != null) {
            for (String path : selected) {
                // Preselected paths that were not found in either directory are ignored.
                int position = mPaths.indexOf(path);
                if (position >= 0) {
                    mListView.setItemChecked(position, true);
                }
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the row when this runs, so a click that pushes the
                // count past the cap is undone. With a cap of 9 and 9 rows checked, a tenth tap
                // gives 10 > 9, so it is unchecked and the toast names 9. In SINGLE mode a second
                // tap is rejected until the first row is unchecked.
                if (mListView.isItemChecked(position) && getSelected().size() > mMaxTotal) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, getString(R.string.views_picker_max, mMaxTotal), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The returned paths follow list order, not the order the rows were tapped.
                data.putStringArrayListExtra(EXTRA_RESULT, getSelected());
                data.putExtra(EXTRA_RESULT_ORIGINAL, mOriginalCb.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Adds the image files of one directory to mPaths, newest first. A null directory or one
     * listFiles cannot read adds nothing.
     */
    private void addImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> images = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String suffix : SUFFIXES) {
                // isFile keeps directories whose names end in an image suffix out of the list.
                if (file.isFile() && name.endsWith(suffix)) {
                    images.add(file);
                    break;
                }
            }
        }
        // 新的在前
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Reversed arguments give descending order: f1 modified at 100 and f2 at 200
                // yields a positive result, so f2 comes first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File file : images) {
            // The contains check drops paths already added from an earlier directory.
            if (!mPaths.contains(file.getAbsolutePath())) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Walks mPaths by index and keeps each path whose row is checked; positions never set read as
     * false.
     */
    private ArrayList<String> getSelected() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i)) {
                result.add(mPaths.get(i));
            }
        }
        return result;
    }
}
