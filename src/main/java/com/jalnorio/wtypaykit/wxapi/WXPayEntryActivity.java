/*
 * Receives the WeChat Pay result. On creation and on each new intent, the activity passes the
 * intent to the WeChat API, which reports the outcome through onResp. onResp then works on the UI
 * thread and looks up the result views again. A success shows the text and the current time, a
 * user cancel closes the screen, and a general error shows a failure text. The finish button is
 * wired only in the success and general-error cases; requests from WeChat are ignored.
 */
package com.jalnorio.wtypaykit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnorio.wtypaykit.R;
import com.jalnorio.wtypaykit.pay.wx.WXPayConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
    private TextView tv_wxpay_finish_success;
    private ImageView iv_wxpay_finish;
    private TextView tv_wxpay_finish_time;
	private Button bt_wxpay_finish;
    private TextView tv_wxpay_finish_money;
    private TextView tv_wxpay_finish_order_id;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mo_wtybaselibkit_browser_fragment_layout);
        
    	// handleIntent below can call onResp before initView has run, which is why onResp looks up
    	// the views itself.
    	api = WXAPIFactory.createWXAPI(this, WXPayConfig.APP_ID);
    	
        api.handleIntent(getIntent(), this);

        initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest callback intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	private void initView() {
		tv_wxpay_finish_success = findViewById(R.id.tv_wxpay_finish_success);
		iv_wxpay_finish = findViewById(R.id.iv_wxpay_finish);
		tv_wxpay_finish_time = findViewById(R.id.tv_wxpay_finish_time);
		bt_wxpay_finish = findViewById(R.id.bt_wxpay_finish);
		tv_wxpay_finish_money = findViewById(R.id.tv_wxpay_finish_money);
		tv_wxpay_finish_order_id = findViewById(R.id.tv_wxpay_finish_order_id);
	}

	@Override
	public void onResp(final BaseResp resp) {


		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Repeated here because this code can run during handleIntent in onCreate, before
				// the views have been found.
				initView();
		// Only pay responses are handled; responses of any other type leave the screen unchanged.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {


			// Error codes other than these three match no case and leave the layout as it is.
			switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    iv_wxpay_finish.setImageResource(R.drawable.alipay);
                    tv_wxpay_finish_success.setText("支付成功");
                    // Shows the device's current time as year, month and day with Chinese markers,
                    // followed by hour:minute:second.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                    String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    tv_wxpay_finish_time.setText(date);
                    bt_wxpay_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    break;
                // On cancel the screen closes at once, without showing any result.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    tv_wxpay_finish_success.setText("支付失败");
                    bt_wxpay_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    break;

            }
		}

			}
		});
	}
}
