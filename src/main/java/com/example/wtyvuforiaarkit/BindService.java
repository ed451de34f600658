/*
 * Bound service that hands clients a MyBinder whose getService returns the service instance, so a
 * client's ServiceConnection can call methods such as play directly. Its lifecycle callbacks only
 * log to standard output.
 */
package com.example.wtyvuforiaarkit;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * 通过 {@link IBinder} 接口供客户端以对象方式访问的 Service。
 *
 * 步骤：①定义一个Binder类，必须提供一个接口代表外部可访问的Service的功能。
 * ②在ServiceConnection的onServiceConnected方法内获得MyBinder实例，就可获取到Service的实例。
 */

public class BindService extends Service {

	//service启动时回调
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("=====onCreate被调用");
	}

	//绑定service时回调
	/**
	 * 绑定service需要四个步骤：
	 ① 在Activity新建一个ServiceConnection
	 ② 重写onBind()方法
	 ③ 开启Service,绑定Service
	 ④ 在ServiceConnection里面获得Binder示例.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returns a new MyBinder on each onBind call; every such binder returns the same enclosing
		// service.
		return new MyBinder();
	}

	public class MyBinder extends Binder {
		public BindService getService() {
			return BindService.this;
		}
	}

	//解绑服务时调用
	@Override
	public void unbindService(ServiceConnection conn) {
		// This overrides Context.unbindService on the service itself, so it runs when this service
		// unbinds a connection it holds, not when clients unbind from it.
		super.unbindService(conn);
		System.out.println("======unbindService被调用");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestory被调用");
	}

	public void play() {
		System.out.println("========paly被调用");
	}

}
