/*
 * Locates the app's internal and external cache folders, measures their total size, deletes them,
 * and formats byte counts for display. getTotalCacheSize walks the internal cache, plus any listed
 * folder outside it, through the recursive getFolderSize. clearAllCache removes both cache roots
 * through the recursive deleteDir.
 */
package com.calvevia.play.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FileConfig {

    private static final String TX_CACHE = "/txCache";

    /**
     * 存放腾讯缓存视频路径的文件（完全沙盒内）
     */
    public static String getTxCache(Context context) {
        return context.getCacheDir() + TX_CACHE;
    }

    /**
     * 获取存放缓存视频的SD卡路径
     */
    public static String getSDCardPath(Context context) {
        String sdCardPath = "";
        // The external cache path is used only when external storage is mounted; otherwise the
        // result stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            sdCardPath = context.getExternalCacheDir().getAbsolutePath();
        return sdCardPath;
    }

    public static List<File> getAllCache(Context context) {
        List<File> caches = new ArrayList<>();
        caches.add(new File(getTxCache(context)));
        caches.add(new File(getSDCardPath(context)));
        return caches;
    }

    /**
     * 获取总的缓存文件大小
     */
    public static long getTotalCacheSize(Context context) {
        // Starts from the whole internal cache directory, then adds each folder from getAllCache
        // that lies outside it.
        long cacheSize = getFolderSize(context.getCacheDir());
        List<File> caches = getAllCache(context);
        for (File cache : caches) {
            // The txCache folder sits directly under the internal cache and is already counted, so
            // only folders with another parent, such as the external cache, are added.
            if (!context.getCacheDir().equals(cache.getParentFile())) {
                cacheSize += getFolderSize(cache);
            }
        }
        return cacheSize;
    }

    /**
     * 清除所有缓存。包括：内部缓存和外部缓存
     */
    public static void clearAllCache(Context context) {
        // The internal cache directory itself is deleted, not only its contents, and the boolean
        // results are ignored.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 删除目录
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // Children are removed first because a directory can only be deleted once it is empty;
            // the first failure stops the walk and returns false.
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为字节
     */
    private static long getFolderSize(File file) {

        long size = 0;
        // A missing folder counts as zero bytes.
        if (!file.exists())
            return 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            // 如果下面还有文件
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();

            }
        }
        return size;
    }

    private static final double MIN_UNIT = 1024.00;

    /**
     * 将字节数格式化为带单位的字符串
     */
    public static String formatSize(long total) {
        String numberUnit = "";
        // Zero and negative sizes return early because log10 is undefined for them.
        if (total <= 0) return "0B";

        String[] units = new String[]{"B", "KB", "MB", "GB"};
        //计算单位的，原理是利用lg,公式是 lg(1024^n) = n*lg(1024)
        int digitGroups = (int) (Math.log10(Double.valueOf(total)) / Math.log10(MIN_UNIT));
        //计算原理是，size/单位值。单位值指的是：1,1024,1024*1024，295=295/1 、1024=1024/1 、 1887232=1.8M 等等
        double numbers = total / Math.pow(MIN_UNIT, digitGroups);
        // For 1887232 bytes, digitGroups is 6.28/3.01 truncated to 2, numbers is about 1.7998, and
        // rounding half up to two places gives 1.80MB.
        numberUnit = new BigDecimal(numbers).setScale(2, BigDecimal.ROUND_HALF_UP) + units[digitGroups];
        return numberUnit;
    }
}
