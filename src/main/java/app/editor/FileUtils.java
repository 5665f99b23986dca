/*
 * Static helpers that decide where saved media and working files go. createMediaTarget builds a
 * MediaTarget in the folder from getSaveFolderPath, which returns a DCIM-relative path on API 29
 * and later, and an absolute, created directory on earlier versions. getGifTextDir returns a
 * folder in app-private storage, and clearCacheDir deletes a folder's direct children.
 */
package app.editor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import app.media.Logger;
import app.media.MediaTarget;

import com.landeza.giftools.R;

import java.io.File;

public final class FileUtils {

  public static final String TEXT_DIR_NAME = "addText";

  /**
   * When the folder can't be created, an empty folder path is passed through unchanged.
   */
  public static MediaTarget createMediaTarget(Context context, String fileName){

    String directoryPath = getSaveFolderPath(context);

    return new MediaTarget(context, fileName, directoryPath);
  }

  public static String getSaveRootPath(Context context) {
    String path = "";

    // A null context gives an empty string; otherwise the path joins the internal_storage
    // resource, DCIM and the save folder name.
    if(context == null)return path;
    return context.getString(R.string.internal_storage) + "/"   //内部储存
        + Environment.DIRECTORY_DCIM + File.separator + getSaveDirName(context) ;
  }
  public static String getSaveDirName(Context context) {
    if(context == null)return "";
    return context.getString(R.string.save_dir_name);
  }

  public static String getSaveFolderPath(Context context) {

    String dirName = getSaveDirName(context);

    // From API 29 on, only the relative DCIM path is returned and nothing is created on disk.
    if(Build.VERSION.SDK_INT>=29) {
      return Environment.DIRECTORY_DCIM + File.separator + dirName;
    }

    String externalPath = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM).getAbsolutePath();

    File path = new File(externalPath + File.separator + dirName + File.separator);

    // On earlier versions a missing folder is created, and a failed mkdirs returns an empty
    // string.
    if(!path.exists()){
      if(!path.mkdirs()){
        Logger.error("APPHolder getSaveFolderPath() mkdirs failed.");
        return "";
      }
    }

    return path.getAbsolutePath();
  }

    public static String currentTimestamp() {
        // The pattern gives eight date digits, an underscore and six time digits, using the
        // device's local time.
        return DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()).toString();
    }

  public static File getGifTextDir(Context context)
  {
    // Unlike the other helpers, this throws on a null context. The directory is returned even if
    // mkdirs failed.
    String path = context.getFilesDir().getAbsolutePath() + File.separator + TEXT_DIR_NAME + File.separator;
    File dir = new File(path);
    if ((!dir.exists()) &&
        (!dir.mkdirs()))
      Logger.error("GifMaster createGifTextDir() mkdirs failed.");

    return dir;
  }
  /**
   * 清理缓存文件夹
   */
  public static void clearCacheDir(File dirPath) {
    // 确定清理内容有效
    if(dirPath != null && dirPath.exists()){
      // 如果传入的不是文件夹则只记录警告
      if(!dirPath.isDirectory()){
        Logger.warn("GifMaster clearCacheDir() is not a folder");
        return;
      }

      // Only direct children are deleted and each delete result is ignored. listFiles returns null
      // on an I/O error, and that case is skipped.
      File[] fileList = dirPath.listFiles();

      if(fileList != null && fileList.length > 0){
        for(File file : fileList){
          file.delete();
        }
      }
    }
  }
}
