/*
 * Lists the record files and the photos in two views, each fed by an adapter over a folder the
 * main activity supplies. A Select click switches both adapters' check-box mode together. While
 * that mode is on, a tap flips the tapped file's isSelected flag. Delete collects the selected
 * positions in each adapter, deletes each file on disk and removes it from its adapter.
 */
package com.jalritec.imeet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.jalritec.FileAdapter.ExcelFileAdapter;
import com.jalritec.FileAdapter.ExcelFileInfo;
import com.jalritec.FileAdapter.ImageFileAdapter;
import com.jalritec.FileAdapter.ImageFileInfo;

import java.io.File;

/**
 * The Files screen: the .xls records of the record folder (newest first) and the photos of the
 * photo folder. Select shows the check boxes, a tap then selects a file, and Delete removes the
 * selected files from disk and list.
 */
public class FileActivity extends Activity implements View.OnClickListener {
    /**
     * Taken from the application in onCreate before the lists are built; it supplies both folders
     * and is used again when photos are deleted.
     */
    private Meet_Start_MainActivity mainActivity = null;

    private ListView lvFileExcel;
    private GridView gvFileImage;
    private Button btFileSelect;
    private Button btFileDelete;
    private ExcelFileAdapter pExcelFileAdapter;
    private ImageFileAdapter pImageFileAdapter;

    private void ui_initFileList(){
        lvFileExcel = (ListView) findViewById(R.id.lv_file_excel);
        pExcelFileAdapter = new ExcelFileAdapter(this);
        pExcelFileAdapter.initFiles(mainActivity.file_getRecordFolder(), false);
        lvFileExcel.setAdapter(pExcelFileAdapter);
        lvFileExcel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the select mode takes taps.
                if(pExcelFileAdapter.isShowCheckBox){
                    // Flips the flag; the redraw shows the check box's new state.
                    ExcelFileInfo excel = pExcelFileAdapter.getFile(position);
                    excel.isSelected = !excel.isSelected;
                    pExcelFileAdapter.notifyDataSetChanged();
                }
            }
        });

        gvFileImage = (GridView) findViewById(R.id.gv_file_image);
        pImageFileAdapter = new ImageFileAdapter(this);
        pImageFileAdapter.initFiles(mainActivity.file_getPhotoFolder(), false);
        gvFileImage.setAdapter(pImageFileAdapter);
        gvFileImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Photos follow the same select-mode rule as the record list.
                if(pImageFileAdapter.isShowCheckBox){
                    ImageFileInfo image = pImageFileAdapter.getFile(position);
                    image.isSelected = !image.isSelected;
                    pImageFileAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void ui_initButton(){
        btFileSelect = (Button) findViewById(R.id.bt_file_select);
        btFileDelete = (Button) findViewById(R.id.bt_file_delete);
        btFileSelect.setOnClickListener(this);
        btFileDelete.setOnClickListener(this);
    }

    /**
     * Turns the select mode on or off for both lists; turning it off drops the selection.
     */
    private void btn_FileSelectClick(){
        // Both adapters take the record adapter's flag, so the two stay in one mode.
        boolean isShow = !pExcelFileAdapter.isShowCheckBox;
        pExcelFileAdapter.isShowCheckBox = isShow;
        pImageFileAdapter.isShowCheckBox = isShow;
        if(isShow){
            btFileSelect.setText(R.string.cancel);
        } else {
            btFileSelect.setText(R.string.select);
            // Cleared on cancel, so files chosen earlier do not stay selected for the next Delete.
            pExcelFileAdapter.clearSelected();
            pImageFileAdapter.clearSelected();
        }
        pExcelFileAdapter.notifyDataSetChanged();
        pImageFileAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected files. The positions are taken from the last one down, so each Remove
     * leaves the positions still to come in place.
     */
    private void btn_FileDeleteClick(){
        // For example, with positions 1 and 3 selected, 3 is removed first and 1 still names the
        // same file; removing 1 first would move the other file to position 2.
        pExcelFileAdapter.initSelected();
        for(int i = pExcelFileAdapter.listSelected.size() - 1; i >= 0; i--){
            int pos = pExcelFileAdapter.listSelected.get(i);
            // Records are deleted by their stored full path; the file is read from the adapter
            // before Remove shifts the positions.
            new File(pExcelFileAdapter.getFile(pos).strFilePath).delete();
            pExcelFileAdapter.Remove(pos);
        }
        pImageFileAdapter.initSelected();
        for(int i = pImageFileAdapter.listSelected.size() - 1; i >= 0; i--){
            int pos = pImageFileAdapter.listSelected.get(i);
            // Photos are deleted by name within the current photo folder.
            new File(mainActivity.file_getPhotoFolder() + "/" + pImageFileAdapter.getFile(pos).strFileName).delete();
            pImageFileAdapter.Remove(pos);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared with the buttons' own ids, since both buttons share this listener.
        if(v.getId() == btFileSelect.getId()){
            btn_FileSelectClick();
        } else if(v.getId() == btFileDelete.getId()){
            btn_FileDeleteClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_fileview);

        // Must be set before ui_initFileList, which reads both folders from it.
        mainActivity = (Meet_Start_MainActivity) SuperApplication.app_getInstance().activity_main;

        ui_initFileList();

        ui_initButton();
    }
}
