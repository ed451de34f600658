/*
 * Exposes AR entry points to the hybrid web layer; each jsmethod_ method receives a
 * UZModuleContext that carries the call's parameters. openVFScan starts the scan activity and
 * replies with decoded QR text as {info, type:"QR"}. loadAR chooses an activity from the type
 * parameter and the item's download state. userAgreement records consent in shared preferences.
 * Each call stores its context in moduleContext, so asynchronous callbacks answer the latest
 * caller.
 */
package com.example.wtyvuforiaarkit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.esayar.samples.helloarcrs.ARActivity;
import com.google.zxing.Result;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.vuforia.engine.CoreSamples.app.ImageTargets.VslDownloadActivity;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.activity.CommonModuleAc;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiVuforiaModule extends UZModule {

	private View inflate;
	private UZModuleContext moduleContext;

	public ApiVuforiaModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * Storage read/write and camera permissions, requested together with request code 2.
	 */
	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	public void jsmethod_openVFScan(final UZModuleContext moduleContext) {
		this.moduleContext = moduleContext;
		// The login ID is placed in the shared BaseConstants before the scanner activity starts.
		BaseConstants.LoginId = moduleContext.optString("loginID");
		Intent intent = new Intent(context(), ARActivity.class);
		startActivity(intent);
		new ARActivity().setObtainDataTohtml(new ARActivity.ObtainDataTohtml() {
			@Override
			public void result_data(Result result) {
				// Builds {"info": scanned text, "type": "QR"}; a JSONException is only printed,
				// and the object is still sent.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("info", result.getText());
					jsonObject.put("type", "QR");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ApiVuforiaModule.this.moduleContext.success(jsonObject, false);

			}
		});
	}

	/**
	 * Routes by type. A type containing "my-ar" opens MyReactActivity with the "zhongyiyao_my"
	 * scene, and exactly "web-ar" opens CommonModuleAc on androidURL. Any other type opens the
	 * download screen, unless the item is already downloaded or queued, in which case
	 * MyReactActivity opens directly.
	 */
	public void jsmethod_loadAR(final UZModuleContext moduleContext) {
		this.moduleContext = moduleContext;
		String code = moduleContext.optString("itemID");
		// itemID is expected to contain '-', and its second segment becomes noun_type, e.g.
		// "12-skull-3" gives "skull". The split runs for every type, but its result is read only
		// in the last branch.
		final String[] split = code.split("-");

		if (moduleContext.optString("type").contains("my-ar")) {

			DataModel dataModel = new DataModel();
			dataModel.setSceneName("zhongyiyao_my");
			dataModel.setAppID("");
			dataModel.setNoun_type("");
			dataModel.setBookName(moduleContext.optString("courseID"));
			dataModel.setImageName(moduleContext.optString("itemID"));
			// The model is serialized to JSON and passed as the "data" extra, the input that both
			// MyReactActivity and VslDownloadActivity read.
			String jsonDataModel = DataFactory.objToJson(dataModel);
			Intent intent = new Intent(context(), MyReactActivity.class);
			intent.putExtra("data", jsonDataModel);
			intent.putExtra("type", "my");
			context().startActivity(intent);

		} else {
			if (moduleContext.optString("type").equals("web-ar")) {
				Intent intent = new Intent(context(), CommonModuleAc.class);
				intent.putExtra("link", moduleContext.optString("androidURL"));
				startActivity(intent);
			} else {
				DataModel dataModel = new DataModel();
				dataModel.setSceneName("zhongyiyao_vesal");
				dataModel.setItemID(moduleContext.optString("itemID"));
				dataModel.setBookName(moduleContext.optString("itemName"));
				dataModel.setImageName(moduleContext.optString("itemName"));
				dataModel.setAppID(moduleContext.optString("courseID"));
				dataModel.setNoun_type(split[1]);
				dataModel.setAndroidURL(moduleContext.optString("androidURL"));
				String jsonDataModel = DataFactory.objToJson(dataModel);

				// This bean mirrors the item (title, type, resource URL, id, course) and is used
				// only to ask ResDownloadManager whether the item is already queued.
				ResDownloadBean vslDownloadBean = new ResDownloadBean();
				vslDownloadBean.setTitle(moduleContext.optString("itemName"));
				vslDownloadBean.setType(moduleContext.optString("type"));
				vslDownloadBean.setImageURL("");
				vslDownloadBean.setResourceURL(moduleContext.optString("androidURL"));
				vslDownloadBean.setId(moduleContext.optString("itemID"));
				vslDownloadBean.setCourseID(moduleContext.optString("courseID"));
				// Only when the item is neither downloaded nor queued does VslDownloadActivity
				// open, with the model plus separate extras.
				if (!ResDownloadManager.getInstanceManager(context()).isWSLDownloaded(dataModel.getItemID())) {
					if (!ResDownloadManager.getInstanceManager(context()).isVSLInDownloadQueue(vslDownloadBean)) {
						Intent intent = new Intent(context(), VslDownloadActivity.class);
						intent.putExtra("data", jsonDataModel);
						intent.putExtra("courseID", dataModel.getAppID());
						intent.putExtra("url", dataModel.getAndroidURL());
						intent.putExtra("itemID", dataModel.getItemID());
						intent.putExtra("itemName", dataModel.getBookName());
						intent.putExtra("type", moduleContext.optString("type"));
						startActivity(intent);
					} else {
						Intent intent = new Intent(context(), MyReactActivity.class);
						intent.putExtra("data", jsonDataModel);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context(), MyReactActivity.class);
					intent.putExtra("data", jsonDataModel);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 当读写存储权限不够时动态申请权限
	 */
	private void getStrogePermission() {
		// Uses BaseConstants.mainActivity, which the delegate sets on resume. It requests
		// permissions only on API levels above 21 and only when write storage is missing; read
		// storage and camera are requested along with it.
		if ((Build.VERSION.SDK_INT > 21)) {// 如果 SDK 版本 >
														// 21，进行动态权限判断
			if (ActivityCompat.checkSelfPermission(BaseConstants.mainActivity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// 如果没有读写权限，动态申请权限
				ActivityCompat.requestPermissions(BaseConstants.mainActivity, PERMISSIONS_STORAGE, 2);
			}
		}
	}

	/**
	 * Sets the isFirstUserAgreement flag to true; the passed context is not read and no reply is
	 * sent.
	 */
	public void jsmethod_userAgreement(UZModuleContext moduleContext) {
		SharedPreferencesUtil.saveBooleanData(context(), "isFirstUserAgreement", true);// 用户是否第一次同意协议
	}

	@Override
	protected void onClean() {

	}

}
