/*
 * Exposes openFaceDetection to the page. It checks that the face detection HTML exists under a
 * directory the caller supplies, copies the bundled assets there if it does not, and returns the
 * page's path as webURL. fileIsExists backs that check. getStrogePermission asks for storage
 * access through the activity that ApiFaceDelagete records in BaseConstants.mainActivity.
 */
package com.example.wtyfacedetectionkit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiFaceModule extends UZModule {

    public ApiFaceModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_openFaceDetection(UZModuleContext moduleContext) {
        String filePath=moduleContext.optString("filePath");
        // Only this one file is checked, and if it exists nothing is copied, so other files
        // already under filePath stay as they are; e.g. filePath /sdcard/x checks
        // /sdcard/x/html/mobile_face_detection.html.
        if (!fileIsExists(filePath+"/html/mobile_face_detection.html")){
            AssertCopyer.copyAllAssets(context().getApplicationContext(), filePath);
        }
        JSONObject ret=new JSONObject();
        try {
            // The URL is returned whether or not the copy above succeeded.
            ret.put("webURL",filePath+"/html/mobile_face_detection.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret,false);
    }
    /**
     * @方法名: fileIsExists
     * @方法描述 TODO: 判断文件是否存在
     * @param path:文件路径
     * @return boolean类型：true文件存在；false文件不存在
     */
    public boolean fileIsExists(String path) {
        // Any exception, such as a NullPointerException for a null path or a SecurityException
        // from exists, is reported as false.
        try {
            if (new File(path).exists()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    // Storage Permissions
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Depends on BaseConstants.mainActivity having been set by ApiFaceDelagete.onActivityResume;
     * it runs only above SDK 21, and request code 2 identifies the result.
     */
    private void getStrogePermission(){
        if (android.os.Build.VERSION.SDK_INT > 21){
            if (ActivityCompat.checkSelfPermission(BaseConstants.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(BaseConstants.mainActivity, PERMISSIONS_STORAGE, 2);
            }
        }
    }
}
