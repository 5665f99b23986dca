/*
 * Imports a batch of files on a background thread by passing each one to MediaImporter.insertFile
 * with the app's save folder path. A non-cancelable progress dialog is shown meanwhile. The host
 * is reached through a weakly held ImportCallback. onPreExecute shows the dialog, doInBackground
 * inserts the files and publishes a percentage, and onPostExecute dismisses the dialog and sends
 * the collected Uris to onUrisReady.
 */
package app.frames;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import app.editor.FileUtils;
import app.editor.ProcessingDialog;
import app.media.MediaImporter;

import com.landeza.giftools.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImportTask extends AsyncTask<File, Integer, ArrayList<Uri>> {
    public ProcessingDialog progressDialog;
    public WeakReference<ImportCallback> activityRef;

    public ImportTask(ImportCallback host) {
        activityRef = new WeakReference<>(host);
    }

    @Override
    public void onPostExecute(ArrayList<Uri> uris) {
        super.onPostExecute(uris);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ImportCallback host = activityRef.get();
        if(host != null){
            // uris is null when no files were given, the task was cancelled before starting, or
            // the host or its Activity was gone. Otherwise it holds only the non-null inserts, so
            // it can be shorter than the input.
            host.onUrisReady(uris);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        ImportCallback host = activityRef.get();
        if(host != null){
            Activity activity = host.getActivity();
            if(activity != null){
                // The dialog exists only if the host and its Activity were present at start, which
                // is why later steps check progressDialog for null.
                progressDialog = new ProcessingDialog(activity);
                progressDialog.setTitle(R.string.processing);
                progressDialog.setMessage("");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The isShowing check drops updates once the dialog is no longer on screen.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    public ArrayList<Uri> doInBackground(File... files) {
        if(files == null || files.length <= 0){
            return null;
        }
        if(isCancelled()){
            return null;
        }
        ImportCallback host = activityRef.get();
        if(host == null){
            return null;
        }
        Activity activity = host.getActivity();
        if(activity == null){
            return null;
        }

        ArrayList<Uri> resultList = new ArrayList<>();
        ContentResolver contentResolver = activity.getContentResolver();
        int fileCount = files.length;
        for(int i = 0; i < fileCount; i++){
            File file = files[i];
            // The save folder path is fetched again for each file.
            String parentPath = FileUtils.getSaveFolderPath(activity);
            Uri uri = MediaImporter.insertFile(contentResolver, file, parentPath);
            if(uri != null){
                resultList.add(uri);
            }

            // Each step rounds down toward 100. For example, 3 files publish 33, 66 and 100.
            int progress = (int) ((i + 1.0f) / fileCount * 100);
            publishProgress(progress);
        }

        return resultList;
    }
}
